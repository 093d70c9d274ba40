/*
 * Both checks keep their last-accepted time in this object, so a call from any caller throttles
 * all other callers of the same check.
 */
package com.oplus.aimemory.utils

import android.os.SystemClock

/**
 * 防抖工具类，用于避免按钮或其他事件的多次快速触发。
 */
object DebounceUtils {

    // 记录上一次受防抖保护的操作时间
    private var lastDebounceTime = 0L

    // 记录上一次快速点击的实时时间
    private var lastRealtimeClick = 0L

    /**
     * 使用系统时间的防抖检查（毫秒精度）。
     */
    @JvmStatic
    fun isDebounced(interval: Long = 500L): Boolean {
        val now = System.currentTimeMillis()
        val diff = now - lastDebounceTime

        // With interval 500, a gap of 200 ms returns true and keeps the stamp; a gap of 0, of 500
        // or below zero is accepted and resets it.
        return if (diff in 1L until interval) {
            true
        } else {
            lastDebounceTime = now
            false
        }
    }

    /**
     * 使用系统启动以来的实时时间进行快速点击判断。
     */
    @JvmStatic
    fun isRapidClick(): Boolean {
        val now = SystemClock.elapsedRealtime()

        return if (now - lastRealtimeClick < 300L) {
            true
        } else {
            lastRealtimeClick = now
            false
        }
    }
}
