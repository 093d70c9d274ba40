package com.oplus.aimemory.addon.wrapper

import com.oplus.aimemory.addon.util.ApiVersionChecker
import com.oplus.aimemory.addon.util.AiLogger
import com.oplus.wrapper.os.SystemProperties

/**
 * SystemProperties 兼容类
 *
 */
object SystemPropertiesWrapper {

    /**
     * ro指定主键名称，返回对应的键值
     *
     * @param key ro 主键
     * @return 键值
     */
    @JvmStatic
    fun getString(key: String?): String? {
        val result = runCatching {
            // Null is returned both on an incompatible platform and when the read throws.
            if (ApiVersionChecker.isCompatible()) SystemProperties.get(key) else null
        }
        result.exceptionOrNull()?.let { e ->
            AiLogger.logError("SystemPropertiesWrapper", "get, e:", e)
        }
        return result.getOrNull()
    }

    /**
     * ro指定主键名称，返回对应的键值
     *
     * @param key ro 主键
     * @param def 默认字符串
     * @return 键值
     */
    @JvmStatic
    fun getStringOrDefault(key: String?, def: String?): String? {
        val result = runCatching {
            // On an incompatible platform this yields def; a thrown exception also falls
            // back to def through getOrElse.
            if (ApiVersionChecker.isCompatible()) SystemProperties.get(key, def) else def
        }
        result.exceptionOrNull()?.let { e ->
            AiLogger.logError("SystemPropertiesWrapper", "get, e:", e)
        }
        return result.getOrElse { def }
    }

    /**
     * ro指定主键名称，返回对应的键值
     *
     * @param key ro 主键
     * @param def 默认输入的为bool值
     * @return 键值
     */
    @JvmStatic
    fun getBoolean(key: String?, def: Boolean): Boolean {
        val result = runCatching {
            // An incompatible platform and a failed read both return def, so def must be a usable
            // value, not a sentinel the caller must check.
            if (ApiVersionChecker.isCompatible()) SystemProperties.getBoolean(key, def) else def
        }
        result.exceptionOrNull()?.let { e ->
            AiLogger.logError("SystemPropertiesWrapper", "getBoolean, e:", e)
        }
        return result.getOrElse { def }
    }

    /**
     * ro指定主键名称，返回对应的键值
     *
     * @param key ro 主键
     * @param def 默认输入的为int值
     * @return 键值
     */
    @JvmStatic
    fun getInt(key: String?, def: Int): Int {
        val result = runCatching {
            // As with getBoolean, def is returned when the platform is incompatible or the read
            // throws.
            if (ApiVersionChecker.isCompatible()) SystemProperties.getInt(key, def) else def
        }
        result.exceptionOrNull()?.let { e ->
            AiLogger.logError("SystemPropertiesWrapper", "getInt, e:", e)
        }
        return result.getOrElse { def }
    }
}
