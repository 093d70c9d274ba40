/*
 * Sends runnables to the disk or network executor taken from the shared ExecutorPool, and offers
 * one instance through a holder class. A null runnable is dropped without error instead of being
 * passed on.
 */
package com.calvatro;

import java.util.concurrent.Executor;

public class AppExecutors implements TaskRunner {
    private final Executor diskExecutor = ExecutorPool.getInstance().getDiskExecutor();

    private final Executor networkExecutor = ExecutorPool.getInstance().getNetworkExecutor();

    private AppExecutors() {

    }

    private static class InstanceHolder {
        /**
         * Built on the first getInstance call, because the JVM initializes the holder class only
         * when it is first used.
         */
        private static final AppExecutors INSTANCE = new AppExecutors();
    }

    public static AppExecutors getInstance() {
        return InstanceHolder.INSTANCE;
    }


    @Override
    public void executeOnDisk(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        diskExecutor.execute(runnable);
    }

    @Override
    public void executeOnNetwork(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        networkExecutor.execute(runnable);
    }
}
