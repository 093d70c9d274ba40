/*
 * Measures wall-clock milliseconds since start(), which the constructor calls when auto is true;
 * getElapsedTime() recomputes the span on every call.
 */
package com.oplus.aiunit.core.utils

open class ElapsedTimer(auto: Boolean) {
    @Volatile
    var startTime = 0L
        private set

    @Volatile
    private var elapsedTime = 0L

    init {
        if (auto) start()
    }

    /**
     * 开始计算
     */
    @Synchronized
    fun start():Long {
        elapsedTime = 0
        startTime = System.currentTimeMillis()
        return startTime
    }

    /**
     * 更新时间
     */
    @Synchronized
    fun updateElapsed(): Long{
        val current = System.currentTimeMillis()
        // E.g. startTime 1000 and current 1250 give 250; before any start(), startTime is 0, so
        // the result is the full epoch time.
        elapsedTime = current - startTime
        return current
    }

    /**
     * 获取计算耗时
     */
    fun getElapsedTime() = updateElapsed().run { elapsedTime }

}
