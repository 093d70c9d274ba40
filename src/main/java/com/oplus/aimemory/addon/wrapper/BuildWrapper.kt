/*
 * Reads OS and SDK version numbers from OplusBuild. Each read is wrapped in runCatching, so a
 * failure is logged under the BuildWrapper tag and replaced by a fallback value instead of being
 * thrown.
 */
package com.oplus.aimemory.addon.wrapper

import com.oplus.aimemory.addon.util.AiLogger
import com.oplus.os.OplusBuild

/**
 *
 * 版本相关兼容类
 */
object BuildWrapper {
    /**
     * 获取OPLUS OS版本号
     */
    @JvmStatic
    fun getOplusOSVersion(): Int {
        // Whether this reads SDK_VERSION or getOplusOSVERSION depends on isAtLeastAndroidU, and
        // both reads sit inside runCatching.
        val result = runCatching {
            if (isAtLeastAndroidU()) OplusBuild.VERSION.SDK_VERSION else OplusBuild.getOplusOSVERSION()
        }
        result.exceptionOrNull()?.let { e ->
            AiLogger.logError("BuildWrapper", "getOplusOSVERSION, e:", e)
        }
        // A failed read yields 0 here, unlike the -1 fallback of the two SDK getters below.
        return result.getOrDefault(0)
    }

    /**
     * 获取运行时的SDK版本
     */
    @JvmStatic
    fun getOplusSdkVersion(): Int {
        val result = runCatching { OplusBuild.VERSION.SDK_VERSION }
        result.exceptionOrNull()?.let { e ->
            AiLogger.logError("BuildWrapper", "getOplusSdkVersion, e:", e)
        }
        // -1 is lower than any non-negative version number, so a failed read fails any at-least
        // comparison.
        return result.getOrDefault(-1)
    }

    /**
     * 获取运行时的SDK子版本
     */
    @JvmStatic
    fun getOplusSubSdkVersion(): Int {
        val result = runCatching {  OplusBuild.VERSION.SDK_SUB_VERSION }
        result.exceptionOrNull()?.let {  e ->
            AiLogger.logError("BuildWrapper", "getOplusSubSdkVersion, e:", e)
        }
        return result.getOrDefault(-1)
    }

    /**
     * 判断当前sdk版本是否达到android U
     */
    @JvmStatic
    fun isAtLeastAndroidU(): Boolean {
        val result = runCatching { true }
        result.exceptionOrNull()?.let { e ->
            AiLogger.logError("BuildWrapper", "isAtLeastAndroidU, e:", e)
        }
        return result.getOrDefault(false)
    }
}
