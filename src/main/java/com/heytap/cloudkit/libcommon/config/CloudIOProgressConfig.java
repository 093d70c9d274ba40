/*
 * Holds the minimum progress step and the minimum time interval between progress updates, kept
 * separately for small and large files. Its four fields are public and mutable, so callers may
 * change them after construction.
 */
package com.heytap.cloudkit.libcommon.config;


public class CloudIOProgressConfig {
    /**
     * update percentage for small file
     */
    public double minSmallFileUpdateProgress;

    /**
     * milli Seconds for update ui
     */
    public long minSmallFileTimeInterval;

    /**
     * update percentage for large file
     */
    public double minLargeFileUpdateProgress;

    /**
     * milli Seconds for update ui
     */
    public long minLargeFileTimeInterval;

    public CloudIOProgressConfig(double smallFileUpdateProgress, long smallFileTimeInterval,
                                 double largeFileUpdateProgress, long largeFileTimeInterval) {
        this.minSmallFileUpdateProgress = smallFileUpdateProgress;
        this.minSmallFileTimeInterval = smallFileTimeInterval;
        this.minLargeFileUpdateProgress = largeFileUpdateProgress;
        this.minLargeFileTimeInterval = largeFileTimeInterval;
    }

    /**
     * The no-argument form sets both progress steps to 0.5, with intervals of 500 for small files
     * and 1000 for large files.
     */
    public CloudIOProgressConfig() {
        minSmallFileUpdateProgress = 0.5;
        minSmallFileTimeInterval = 500;
        minLargeFileUpdateProgress = 0.5;
        minLargeFileTimeInterval = 1000;
    }
}
