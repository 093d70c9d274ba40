// The cloud sync SDK's per-module transfer config (CloudModuleParallelConfig), missing from the first commit: written from its callers.
package com.calvatro;

/**
 * Transfer limits of one module and transfer type (upload or download): its own thread count,
 * slices in parallel and waiting files.
 */
public class CloudModuleParallelConfig {
    /**
     * Every field is final and set only in the constructor, so an instance never changes after it
     * is built.
     */
    private final String module;
    /**
     * The transfer type this limit applies to. Any int is accepted; nothing here checks it is
     * upload or download.
     */
    private final int ioType;
    /**
     * The three counts are stored as given, with no check for zero or negative values; callers
     * decide what such values mean.
     */
    private final int threadCount;
    private final int parallelSliceCount;
    private final int maxWaitFileCount;

    public CloudModuleParallelConfig(String module, int ioType, int threadCount, int parallelSliceCount, int maxWaitFileCount) {
        this.module = module;
        this.ioType = ioType;
        this.threadCount = threadCount;
        this.parallelSliceCount = parallelSliceCount;
        this.maxWaitFileCount = maxWaitFileCount;
    }

    public String getModule() {
        return module;
    }

    public int getIoType() {
        return ioType;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getParallelSliceCount() {
        return parallelSliceCount;
    }

    public int getMaxWaitFileCount() {
        return maxWaitFileCount;
    }
}
