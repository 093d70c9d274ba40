/*
 * On each check, asks IdleScanUtil why scanning is blocked for the app context. When that reason
 * is not ok, it logs a warning and notifies every listener with a temperature event,
 * reachThreshold true and that reason. Nothing is sent while the reason is ok. Listeners are kept
 * in a list without duplicates.
 */
package com.oplus.aimemory.monitor

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.idlescan.IdleScanUtil
import com.oplus.aimemory.idlescan.isReasonOk

/**
 * 持续监控策略，在不允许继续扫描时通知监听器
 *
 */
internal class ContinueMonitorStrategy : MonitorStrategy {
    companion object {
        private const val TAG = "ContinueMonitorStrategy"
    }

    // 监听器列表
    private val listeners = mutableListOf<MonitorListener>()

    /**
     * 执行监控检查
     */
    override fun check() {
        val context = AppContextHolder.getContext()
        val reason = IdleScanUtil.getScanBlockReason(context)
        if (!reason.isReasonOk()) {
            AiMemoryLog.warnLazy(TAG) {
                "checkMonitorEvent, isAllowContinueScan false"
            }
            listeners.forEach { listener ->
                listener.onMonitorEvent(createTemperatureEvent(), true, reason)
            }
        }
    }

    private fun createTemperatureEvent(): MonitorEvent {
        // The event always carries TEMPERATURE with the value true, whatever the block reason is.
        return MonitorEvent(MonitorEventName.TEMPERATURE, true)
    }

    /**
     * 移除监听器
     *
     * @param listener 要移除的监听器
     */
    override fun removeListener(listener: MonitorListener) {
        listeners.remove(listener)
    }

    /**
     * 添加监听器
     *
     * @param listener 要添加的监听器
     */
    override fun addListener(listener: MonitorListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }
}
