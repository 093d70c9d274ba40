package com.oplus.aimemory.monitor

/**
 * 监控策略接口，定义监控策略的基本操作
 *
 */
internal interface MonitorStrategy {
    /**
     * 执行监控检查
     */
    fun check()

    /**
     * 移除监听器
     *
     * @param listener 要移除的监听器
     */
    fun removeListener(listener: MonitorListener)

    /**
     * 添加监听器
     *
     * @param listener 要添加的监听器
     */
    fun addListener(listener: MonitorListener)
}
