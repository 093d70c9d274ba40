package com.oplus.aimemory.monitor

import com.oplus.aimemory.idlescan.InterruptReason

/**
 * 监控事件监听接口
 *
 */
interface MonitorListener {
    /**
     * 监控事件回调
     *
     * @param event Monitor event
     * @param reachThreshold Whether reach threshold
     * @param reason InterruptReason
     */
    fun onMonitorEvent(event: MonitorEvent, reachThreshold: Boolean, reason: InterruptReason)
}
