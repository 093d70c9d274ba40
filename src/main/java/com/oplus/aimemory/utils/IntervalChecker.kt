/*
 * A per-instance throttle: isIntervalPassed accepts a call and records its time only when more
 * than intervalMillis has passed, and reset starts a new wait from now.
 */
package com.oplus.aimemory.utils

import kotlin.math.abs

/**
 * IntervalChecker 是一个用于控制时间间隔的工具类。
 * 使用场景：限制用户触发某一操作的频率，防止过于频繁的事件触发（如按钮点击、接口调用等）。 以避免或减少重复触发、资源浪费或不理想的用户体验。
 *
 */
class IntervalChecker(private val intervalMillis: Long = 500L) {

    private var lastTimeMillis = 0L

    /**
     * 判断自上次调用以来是否已经过去了指定的时间间隔。
     * @return 如果自上次调用以来已经过去了指定的时间间隔，则返回 true，否则返回 false。
     */
    fun isIntervalPassed(): Boolean {
        // lastTimeMillis starts at 0, so the first call passes; abs lets a backward clock jump
        // also count as elapsed time.
        if (abs(System.currentTimeMillis() - lastTimeMillis) > intervalMillis) {
            // 如果超过设定的时间间隔，则更新 lastTimeMillis，并返回 true
            lastTimeMillis = System.currentTimeMillis()
            return true
        }
        return false
    }

    /**
     * 重置计时器，将 lastTimeMillis 设置为当前时间。
     */
    fun reset() {
        lastTimeMillis = System.currentTimeMillis()
    }

    companion object {

    }
}
