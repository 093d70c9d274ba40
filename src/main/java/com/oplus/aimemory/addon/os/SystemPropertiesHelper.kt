package com.oplus.aimemory.addon.os

import com.oplus.aimemory.addon.util.AiLogger
import com.oplus.aimemory.addon.wrapper.SystemPropertiesWrapper

/**
 * Each getter logs any exception from the wrapper and returns null or the caller's default
 * instead, so callers never see a throw.
 */
object SystemPropertiesHelper {
    fun getString(str: String): String? {
        return try {
            SystemPropertiesWrapper.getString(str)
        } catch (e: Exception) {
            AiLogger.logError("ASystemProperties", "get, e:", e)
            null
        }
    }

    fun getStringOrDefault(str: String, defaultValue: String): String {
        return try {
            SystemPropertiesWrapper.getStringOrDefault(str, defaultValue) ?: defaultValue
        } catch (e: Exception) {
            AiLogger.logError("ASystemProperties", "get, e:", e)
            defaultValue
        }
    }

    fun getBooleanOrDefault(str: String, z: Boolean): Boolean {
        return try {
            SystemPropertiesWrapper.getBoolean(str, z)
        } catch (e: Exception) {
            AiLogger.logError("ASystemProperties", "getBoolean, e:", e)
            z
        }
    }

    fun getIntOrDefault(str: String, i: Int): Int {
        return try {
            SystemPropertiesWrapper.getInt(str, i)
        } catch (e: Exception) {
            AiLogger.logError("ASystemProperties", "getInt, e:", e)
            i
        }
    }
}
