/*
 * Reference-counts short background tasks so that only one freeze-delay request to the osense
 * service covers all of them. addTask increments count and, when nothing is requested or granted,
 * asks for a delay with freezeCallback. The callback later stores the granted id, or clears it on
 * cancel. removeTask decrements count and cancels the delay once the last task ends. Every read
 * and write of count, requestId and hadRequested happens under lock.
 */
package com.oplus.aimemory.addon.osense

import android.content.Context
import com.oplus.aimemory.addon.util.AiLogger
import com.oplus.aimemory.addon.util.ApiVersionChecker
import com.oplus.aimemory.addon.wrapper.SystemPropertiesWrapper
import com.oplus.osense.OsenseResEventClient
import com.oplus.osense.task.FreezeDelayCallback

object ShortBgTaskQuotaManager {
    private const val TAG = "ShortBgTaskQuotaManager"
    private val lock = Any()
    private val osenseClient by lazy { OsenseResEventClient.getInstance() }
    private val freezeCallback by lazy { ShortBgFreezeCallback() }

    // 默认支持，需要认为控制
    private val isSupport = (ApiVersionChecker.isAtLeast(34) && SystemPropertiesWrapper.getBoolean("debug.aimemory.short.bgtask.support", true))
        .also { AiLogger.logDebug(TAG, "isSupport = $it") }

    // 当前任务数量
    private var count: Int = 0

    // 请求id
    private var requestId: Int = -1

    // 是否已经申请了requestFreezeDelay
    private var hadRequested: Boolean = false

    /**
     * Ids of zero or below, including the -1 sentinel, count as no grant.
     */
    private fun hasActiveRequest() = requestId > 0

    fun addTask(context: Context?, tag: String) {
        if (!isSupport || context == null) return
        synchronized(lock) {
            try {
                // If this call throws, the catch skips the increment below, so count stays
                // unchanged.
                val remainingFreezeTime = osenseClient.getRemainingFreezeTime(context.applicationContext)
                AiLogger.logDebug(TAG, "[add] count = ${count}, requestId = $requestId, hadRequested = $hadRequested, remainingFreezeTime=$remainingFreezeTime" + " , $tag")
                count += 1
                // hadRequested covers the gap between the request and the delayInfo callback.
                // During that gap a second addTask only increments count and sends no second
                // request.
                if (!hadRequested && !hasActiveRequest()) {
                    hadRequested = true
                    osenseClient.requestFreezeDelay(context.applicationContext, "requestArrangeAndAssociate", freezeCallback)
                    AiLogger.logDebug(TAG, "[add] requestFreezeDelay")
                }
            } catch (e: Throwable) {
                AiLogger.logWarning(TAG, "[add] " + e.message)
            }
        }
    }

    fun removeTask(context: Context?, tag: String) {
        if (!isSupport || context == null) return
        synchronized(lock) {
            try {
                AiLogger.logDebug(TAG, "[remove] count = ${count}, requestId = $requestId, hadRequested = $hadRequested" + " , $tag")
                // An extra remove is logged and ignored, so count never goes below zero.
                if (count == 0) {
                    AiLogger.logError(TAG, "[remove] some thing wrong here.")
                    return
                }
                if (count > 0) {
                    count -= 1
                }
                // Example: add, add, remove, remove gives count 2, 1, 0. Only the last remove
                // cancels, and only if a grant id is held.
                if (count == 0 && hasActiveRequest()) {
                    osenseClient.cancelFreezeDelay(context.applicationContext, requestId)
                    requestId = -1
                    AiLogger.logDebug(TAG, "[remove] cancelFreezeDelay")
                }
            } catch (e: Throwable) {
                AiLogger.logWarning(TAG, "[remove] " + e.message)
            }
        }
    }

    private class ShortBgFreezeCallback : FreezeDelayCallback() {
        override fun cancelInfo(requestID: Int, resultCode: Int) {
            super.cancelInfo(requestID, resultCode)
            synchronized(lock) {
                AiLogger.logDebug(TAG, "[cancelInfo]  requestId: $requestID -> $requestId, resultCode: $resultCode")
                // On cancel, both the id and the pending flag are cleared, so the next addTask
                // requests a new delay.
                requestId = -1
                hadRequested = false
            }
        }

        override fun delayInfo(requestID: Int, delayTime: Long, resultCode: Int) {
            super.delayInfo(requestID, delayTime, resultCode)
            synchronized(lock) {
                AiLogger.logDebug(TAG, "[delayInfo]  requestId: $requestID -> $requestId, resultCode: $resultCode")
                // The granted id is kept so that removeTask can cancel it, and clearing
                // hadRequested ends the pending state.
                requestId = requestID
                hadRequested = false
            }
        }
    }
}
