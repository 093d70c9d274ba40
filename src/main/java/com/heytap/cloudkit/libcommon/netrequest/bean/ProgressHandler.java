package com.heytap.cloudkit.libcommon.netrequest.bean;


/**
 * A single abstract method, so it can be given as a lambda.
 */
public interface ProgressHandler {

    /**
     * on Progress
     *
     * @param progress current progress
     * @param max total
     */
    void onProgress(long progress, long max);
}
