// The account SDK's background executor (ExecutorProvider), missing from the first commit: written from its caller; it hands out the SDK's thread pool.
package com.calvatro;

import com.platform.usercenter.common.util.AcThreadPoolUtils;

import java.util.concurrent.Executor;

public final class ExecutorProvider {
    private ExecutorProvider() {
    }

    /**
     * Returns what AcThreadPoolUtils.pool holds at call time, so every caller's tasks share that
     * one pool.
     */
    public static Executor get() {
        return AcThreadPoolUtils.pool;
    }
}
