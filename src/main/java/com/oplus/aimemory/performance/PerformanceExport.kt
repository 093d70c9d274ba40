/*
 * Performance module service whose init only logs once. A volatile flag makes later calls to init
 * return at once.
 */
package com.oplus.aimemory.performance

import com.oplus.aimemory.business.api.performance.PerformanceApi
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.router.Router

/**
 * 性能模块服务实现（Router 通过 PerformanceApi 上的 AutoService 创建）
 */
class PerformanceExport : PerformanceApi, Router {

    /**
     * Set by the first init call and read by later ones. Volatile makes the write seen at once on
     * other threads.
     */
    @Volatile
    private var initialized = false

    override fun init() {
        // AiMemoryApp calls this once per main process; a second call does nothing.
        if (initialized) return
        initialized = true
        AiMemoryLog.info(TAG, "performance module init")
    }

    private companion object {
        /**
         * Log tag of this module.
         */
        const val TAG = "PerformanceExport"
    }
}
