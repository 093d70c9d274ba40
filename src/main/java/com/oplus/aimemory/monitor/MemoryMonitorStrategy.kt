/*
 * Samples the native heap size on each check and notifies listeners the first time the size falls
 * into each of three fixed ranges. A map records which ranges have been reported for the life of
 * this object, so a later check in an already-reported range sends nothing. Listeners get a MEMORY
 * event with the sampled size, whether that size is over the 2 GiB limit, and REASON_MEMORY_MAX.
 */
package com.oplus.aimemory.monitor

import android.os.Debug
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.idlescan.InterruptReason

/**
 * 内存监控策略，通过监控内存使用情况来判断是否需要记录事件
 *
 */
internal class MemoryMonitorStrategy : MonitorStrategy {
    companion object {
        private const val TAG = "MemoryMonitorStrategy"
        private const val MEMORY_LIMIT = 2L * 1024 * 1024 * 1024 // 2GB
    }

    /**
     * 内存阈值范围
     *
     * @property lowerThreshold 下限阈值 (字节)
     * @property upperThreshold 上限阈值 (字节)
     */
    data class MonitorThreshold(val lowerThreshold: Long, val upperThreshold: Long)

    // 内存阈值配置，单位为字节
    private val thresholds = mutableListOf<MonitorThreshold>()

    // 监听器列表
    private val listeners = mutableListOf<MonitorListener>()

    // 已上报过的阈值区间，每个区间只上报一次
    private val reportedThresholds = mutableMapOf<String, Boolean>()

    // 当前native堆内存大小
    private var nativeHeapSize: Long = 0

    /**
     * 初始化内存阈值配置
     */
    init {
        initThresholds()
    }

    /**
     * 初始化内存阈值配置
     */
    private fun initThresholds() {
        thresholds.add(MonitorThreshold(1024L * 1024 * 1024, 1500L * 1024 * 1024)) // 1GB~1.5GB
        thresholds.add(MonitorThreshold(1500L * 1024 * 1024, 2048L * 1024 * 1024)) // 1.5GB~2GB
        // Bounds are inclusive and adjacent ranges share an end value, so exactly 1500 MiB marks
        // both the first and second ranges, and exactly 2048 MiB marks both the second and third.
        thresholds.add(MonitorThreshold(2048L * 1024 * 1024, 2048L * 1024 * 1024 * 5)) // 2GB~10GB
    }

    /**
     * 判断当前堆内存是否超过2GB限制
     *
     * @return true if 当前堆内存超过2GB
     */
    private fun isOverMemoryLimit(): Boolean {
        // The test is strictly greater, so at exactly 2048 MiB the size is inside a range but not
        // over the limit.
        return nativeHeapSize > MEMORY_LIMIT
    }

    /**
     * 创建内存监控事件
     *
     * @return 内存监控事件
     */
    fun createMemoryEvent(): MonitorEvent {
        return MonitorEvent(MonitorEventName.MEMORY, nativeHeapSize)
    }

    /**
     * 执行内存监控检查
     */
    override fun check() {
        var needRecord = false

        // 获取当前native堆内存大小
        nativeHeapSize = Debug.getNativeHeapSize()
        AiMemoryLog.debugLazy(TAG) {
            "checkMonitorEvent, currentNativeHeapSize=$nativeHeapSize"
        }

        // Below 1 GiB or above 10 GiB no range matches and nothing is reported. A size in two
        // ranges at once marks both but still sends only one event.
        for (curThreshold in thresholds) {
            if (curThreshold.lowerThreshold <= nativeHeapSize && nativeHeapSize <= curThreshold.upperThreshold) {
                // The data class toString is the key, for example
                // "MonitorThreshold(lowerThreshold=1073741824, upperThreshold=1572864000)", which
                // differs for each range.
                val key = curThreshold.toString()
                if (reportedThresholds[key] != true) {
                    reportedThresholds[key] = true
                    needRecord = true
                }
            }
        }
        AiMemoryLog.debugLazy(TAG) {
            "checkMonitorEvent, needRecord=$needRecord, listenerList.size=${listeners.size}"
        }
        if (needRecord) {
            listeners.forEach { listener ->
                listener.onMonitorEvent(
                    createMemoryEvent(),
                    isOverMemoryLimit(),
                    InterruptReason.REASON_MEMORY_MAX
                )
            }
        }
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
