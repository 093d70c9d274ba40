/*
 * Looks up a service binder by name through the wrapper ServiceManager, returning null when
 * ApiVersionChecker rejects (26, 1) or when the lookup throws.
 */
package com.oplus.aimemory.addon.wrapper

import android.os.IBinder
import com.oplus.aimemory.addon.util.ApiVersionChecker
import com.oplus.aimemory.addon.util.AiLogger
import com.oplus.wrapper.os.ServiceManager

/**
 * servicemanager兼容类
 *
 */
object ServiceManagerWrapper {

    /**
     * 检测service
     */
    @JvmStatic
    fun checkService(name: String?): IBinder? {
        val result = runCatching {
            if (ApiVersionChecker.isCompatible(26, 1)) {
                ServiceManager.checkService(name)
            } else {
                null
            }
        }
        result.exceptionOrNull()?.let { e ->
            AiLogger.logError("ServiceManagerWrapper", "checkService, e:", e)
        }
        // getOrNull turns a thrown exception into null after it has been logged above.
        return result.getOrNull()
    }
}
