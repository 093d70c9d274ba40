/*
 * Handles two power concerns. It asks the system, through PackageRecordWrapper, to keep this
 * package protected for a fixed timeout, and later clears that request. It also reports whether
 * the screen is interactive, using a lazily cached PowerManager. Both protect calls do nothing
 * when given a null context.
 */
package com.oplus.aimemory.systemcore

import android.content.Context
import android.os.PowerManager
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.addon.wrapper.PackageRecordWrapper
import com.oplus.aimemory.debug.AiMemoryLog.debug

/**
 * desc: 休眠保活及屏幕交互状态工具
 */
object PowerManagerUtils {

    private const val TAG = "PowerManagerUtils"

    /**
     * 2 * 3600 * 1000 = 7,200,000, which is two hours when read as milliseconds.
     */
    private const val stageProtectTimeout = 2 * 3600 * 1000L

    /** 电源管理器 */
    @Volatile private var powerManager: PowerManager? = null

    /** 进入休眠保活 */
    @JvmStatic
    fun addStageProtect(context: Context?) {
        if (context != null) {
            debug(TAG, "[addStageProtect] app = ${ context.packageName }")
            val packageRecord =
                PackageRecordWrapper(context)
            packageRecord.setPackageTimeout(context.packageName, stageProtectTimeout)
        }
    }

    @JvmStatic
    private val powerManagerInstance: PowerManager?
        // 单例获取PowerManager
        get() {
            // Double-checked locking on a volatile field; a failed lookup leaves the field null,
            // so it is retried on the next read.
            if (powerManager == null) {
                synchronized(PowerManager::class.java) {
                    if (powerManager == null) {
                        powerManager =
                            AppContextHolder.getContext().getSystemService(Context.POWER_SERVICE) as? PowerManager
                    }
                }
            }
            return powerManager
        }

    /** 解除休眠保活 */
    @JvmStatic
    fun removeStageProtect(context: Context?) {
        if (context != null) {
            debug(TAG, "[removeStageProtect] app = ${context.packageName}")
            val packageRecord =
                PackageRecordWrapper(context)
            packageRecord.clearPackage(context.packageName)
        }
    }

    @JvmStatic
    val isScreenInteractive: Boolean
        get() =
            // If getService failed, default return True.
            powerManagerInstance?.isInteractive ?: true
}
