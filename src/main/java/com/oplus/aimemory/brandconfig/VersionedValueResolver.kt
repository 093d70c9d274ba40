/*
 * Picks one string per configuration entry from resource arrays whose elements give a minimum SDK
 * level, a minimum platform version and a value. Each nested holder lazily loads its array through
 * AppContextHolder and passes it to selectForSdk, so each result is computed once, on first read,
 * and then cached. Element order in an array matters, because the first element whose thresholds
 * the device meets wins.
 */
package com.oplus.aimemory.brandconfig

import android.os.Build
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.addon.util.ApiVersionChecker
import com.oplus.aimemory.ext.getStringArraySafe
import com.oplus.aimemory.util.R

/**
 * 版本化值分辨器
 *
 * 数组元素格式："sdkInt|romVer|value"
 *
 * 解析逻辑（从上到下，第一个匹配的胜出）：
 * 1. sdkInt 与 romVer 都必须是整数
 * 2. 当前 SDK >= sdkInt
 * 3. 当前 ROM >= romVer
 * 遇到格式不符的元素时停止查找；无匹配时返回空字符串。
 */
object VersionedValueResolver {

    /**
     * 根据SDK版本从数组中选择值
     */
    private fun selectForSdk(ss: Array<String>): String {
        // For an empty array, or one with no matching element, firstNotNullOfOrNull gives null,
        // which becomes an empty string.
        return ss.firstNotNullOfOrNull { s ->
            val parts = s.split("|", limit = 3)
            // This is a return from selectForSdk itself, made through the inline lambda, so a
            // malformed element ends the whole search with an empty string even if later elements
            // would match. The limit of 3 keeps any further bars inside the value.
            if (parts.size != 3) return "" // 格式不符，停止查找

            val sdkInt = parts[0].toIntOrNull()
            val romVer = parts[1].toIntOrNull()
            val value = parts[2]

            // Example: on SDK 33 with platform version 13, "34|0|a" is skipped and "30|12|b"
            // returns b.
            when {
                sdkInt == null -> null // sdkInt 无效，不匹配
                isSdkBelow(sdkInt) -> null // 当前SDK < 期望SDK，不匹配
                romVer == null -> null // romVer 无效，不匹配
                ApiVersionChecker.getPlatformVersion() < romVer -> null // 当前ROM < 期望ROM，不匹配
                else -> value // 完全匹配（从上向下，第一个匹配的胜出）
            }
        } ?: ""
    }

    /**
     * 当前设备SDK版本 < 目标SDK版本
     */
    private fun isSdkBelow(sdkInt: Int) = Build.VERSION.SDK_INT < sdkInt

    /**
     * ServiceName 管理器
     */
    object HoraeService {
        /**
         * Fixed name, not resolved from a versioned array.
         */
        val horaeName: String by lazy {
            "horae"
        }

        private val oifaceServiceName: String by lazy {
            // Resources are read on first access, so the context from AppContextHolder must be
            // available by then.
            val versionedValues = AppContextHolder.getContext().getStringArraySafe(R.array.service_oiface)
            selectForSdk(versionedValues)
        }
    }

    /**
     * SoloopPackage 管理器
     */
    object SoloopPackage {
        private val soloopPackageName: String by lazy {
            val versionedValues = AppContextHolder.getContext().getStringArraySafe(R.array.package_name_soloop)
            selectForSdk(versionedValues)
        }

        /**
         * Returns the cached result, so repeated calls do not re-read resources.
         */
        fun getPackageName(): String = soloopPackageName
    }

    /**
     * ComponentName 管理器
     */
    object ComponentNames {
        private val cleanActivityName: String by lazy {
            val versionedValues = AppContextHolder.getContext().getStringArraySafe(R.array.class_activity_clean)
            selectForSdk(versionedValues)
        }

        private val powerManagerName: String by lazy {
            val versionedValues = AppContextHolder.getContext().getStringArraySafe(R.array.class_activity_power_manager)
            selectForSdk(versionedValues)
        }

        private val mediaReceiverName: String by lazy {
            val versionedValues = AppContextHolder.getContext().getStringArraySafe(R.array.class_receiver_media)
            selectForSdk(versionedValues)
        }

        private val oifaceDescriptor: String by lazy {
            val versionedValues = AppContextHolder.getContext().getStringArraySafe(R.array.class_oiface_descriptor)
            selectForSdk(versionedValues)
        }

        /**
         * This is the only public resolved value in this holder; like the others, it is resolved
         * once and cached.
         */
        val horaeDescriptor: String by lazy {
            val versionedValues = AppContextHolder.getContext().getStringArraySafe(R.array.class_horae_descriptor)
            selectForSdk(versionedValues)
        }

    }
}
