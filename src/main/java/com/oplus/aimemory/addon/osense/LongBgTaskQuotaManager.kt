/*
 * Holds the state of a long background-running request to the osense service: the last id it
 * granted, and whether a request is still pending. Support is fixed once, when the object is
 * initialized. It needs platform version 34 or higher, and the debug property must not be set to
 * false, since it defaults to true. The callback takes lock before it changes requestId or
 * hasRunningRequest.
 */
package com.oplus.aimemory.addon.osense

import com.oplus.aimemory.addon.util.AiLogger
import com.oplus.aimemory.addon.util.ApiVersionChecker
import com.oplus.aimemory.addon.wrapper.SystemPropertiesWrapper
import com.oplus.osense.OsenseResEventClient
import com.oplus.osense.task.BgRunningCallback

object LongBgTaskQuotaManager {
    private const val TAG = "LongBgTaskQuotaManager"
    private val lock = Any()
    private val osenseClient by lazy { OsenseResEventClient.getInstance() }
    private val callback by lazy { LongBgRunningCallback() }

    // 默认支持，需要认为控制
    private val isSupport = (ApiVersionChecker.isAtLeast(34) && SystemPropertiesWrapper.getBoolean("debug.aimemory.long.bgtask.support", true))
        .also { AiLogger.logDebug(TAG, "isSupport = $it") }

    // 请求id
    private var requestId: Int = -1

    // 是否有正在的申请
    private var hasRunningRequest = false

    private class LongBgRunningCallback : BgRunningCallback() {
        override fun cancelRunningTaskInfo(requestId: Int, resultCode: Int) {
            synchronized(lock) {
                AiLogger.logDebug(TAG, "[cancelRunningTaskInfo]  requestId: $requestId -> ${LongBgTaskQuotaManager.requestId}, resultCode: $resultCode")
                // A cancel resets the id to the -1 sentinel, so no grant is held after it.
                LongBgTaskQuotaManager.requestId = -1
                hasRunningRequest = false
            }
        }

        override fun requestRunningTaskInfo(requestId: Int, resultCode: Int) {
            synchronized(lock) {
                AiLogger.logDebug(TAG, "[requestRunningTaskInfo]  requestId: $requestId -> ${LongBgTaskQuotaManager.requestId}, resultCode: $resultCode")
                // A grant stores the id that the service supplied and ends the pending state.
                LongBgTaskQuotaManager.requestId = requestId
                hasRunningRequest = false
            }
        }
    }

}
