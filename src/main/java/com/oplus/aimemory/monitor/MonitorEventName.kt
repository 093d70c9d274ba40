package com.oplus.aimemory.monitor

/**
 * 监控事件名称枚举
 *
 */
enum class MonitorEventName {
    /**
     * MEMORY events carry the native heap size; TEMPERATURE events carry a flag.
     */
    MEMORY,        // 内存监控事件
    TEMPERATURE    // 温度监控事件
}
