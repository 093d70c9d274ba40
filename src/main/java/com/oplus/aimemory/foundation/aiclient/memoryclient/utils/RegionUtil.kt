/*
 * Reads the locale and system-property values that the HTTP helpers put into request headers.
 * getSystemProperty reaches the platform property API by reflection, and getRegion uses a wrapper
 * API; both fall back instead of throwing.
 */
package com.oplus.aimemory.foundation.aiclient.memoryclient.utils

import android.annotation.SuppressLint
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.wrapper.os.SystemProperties
import java.util.Locale

object RegionUtil {

    @JvmStatic
    fun getLanguage(): String? {
        val locale = Locale.getDefault()
        return locale.language
    }

    @SuppressLint("PrivateApi")
    @JvmStatic
    fun getSystemProperty(key: String, defaultValue: String): String {
        var result = defaultValue
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getMethod("get", String::class.java, String::class.java)
            result = method.invoke(clazz, key, defaultValue) as String
        } catch (e: Exception) {
            AiMemoryLog.debugWithThrowable(
                "RegionUtil", "getProperty exception: $e"
            )
        }
        return result
    }

    @JvmStatic
    fun getRegion(): String {
        return try {
            val region: String =
                SystemProperties.get(
                    "persist.sys.oppo.region", ""
                )
            if (region.isBlank()) {
                SystemProperties.get(
                    "persist.sys.oplus.region", ""
                )
            } else {
                region
            }.let {
                if (it.isBlank()) SystemProperties.get(
                    "persist.sys.oem.region", ""
                ) else it
            }.let {
                if (it.isBlank()) Locale.getDefault().country else it
            }
        } catch (e: Exception) {
            ""
        }
    }

}
