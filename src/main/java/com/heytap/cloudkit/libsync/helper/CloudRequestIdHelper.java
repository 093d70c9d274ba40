/*
 * Hands out request ids as decimal strings from one process-wide atomic counter: "1" first, then
 * one higher per call, from any thread.
 */
package com.heytap.cloudkit.libsync.helper;

import java.util.concurrent.atomic.AtomicLong;

public class CloudRequestIdHelper {
    /**
     * 原子类记录请求的requestId+1
     */
    private static final AtomicLong atomicLong = new AtomicLong(0);

    private CloudRequestIdHelper() {
    }

    /**
     * 获取请求requestId
     *
     * @return String
     */
    public static String getRequestId() {
        // 自增原子类生成requestId
        return String.valueOf(atomicLong.incrementAndGet());
    }
}
