/*
 * Reads system properties through SystemPropertiesWrapper and turns any Exception into a logged
 * error plus a fallback. getString falls back to null, and the other three getters fall back to
 * the caller's default. Every failure is logged under the module name ASystemProperties.
 */
package com.oplus.aimemory.addon.os

import com.oplus.aimemory.addon.util.AiLogger
import com.oplus.aimemory.addon.wrapper.SystemPropertiesWrapper

object SystemPropertiesHelper {
    fun getString(key: String): String? {
        // Only Exception is caught, so an Error thrown by the wrapper still propagates to the
        // caller.
        return try {
            SystemPropertiesWrapper.getString(key)
        } catch (e: Exception) {
            AiLogger.logError("ASystemProperties", "get, e:", e)
            null
        }
    }

    fun getStringOrDefault(key: String, defaultValue: String): String {
        return try {
            // A null from the wrapper also becomes defaultValue, so this getter never returns
            // null.
            SystemPropertiesWrapper.getStringOrDefault(key, defaultValue) ?: defaultValue
        } catch (e: Exception) {
            AiLogger.logError("ASystemProperties", "get, e:", e)
            defaultValue
        }
    }

    fun getBooleanOrDefault(key: String, defaultValue: Boolean): Boolean {
        return try {
            SystemPropertiesWrapper.getBoolean(key, defaultValue)
        } catch (e: Exception) {
            AiLogger.logError("ASystemProperties", "getBoolean, e:", e)
            defaultValue
        }
    }

    fun getIntOrDefault(key: String, defaultValue: Int): Int {
        return try {
            SystemPropertiesWrapper.getInt(key, defaultValue)
        } catch (e: Exception) {
            AiLogger.logError("ASystemProperties", "getInt, e:", e)
            defaultValue
        }
    }
}
