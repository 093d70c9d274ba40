/*
 * Wraps one shared Gson. fromJson and toList return null for null or empty input and on any parse
 * exception, and toJson returns null for null. Callers get null instead of an exception, so they
 * must handle null.
 */
package com.oplus.aimemory.utils

import com.google.gson.Gson
import com.oplus.aimemory.debug.AiMemoryLog
import java.lang.reflect.Type

/**
 * One shared Gson; parse failures are logged and give null.
 */
object GsonUtil {

    private const val TAG = "GsonUtil"

    /**
     * The renamed getter keeps the property from clashing with getGson() below on the JVM.
     */
    @get:JvmName("gson")
    val gson: Gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            AiMemoryLog.errorWithThrowable(TAG, "fromJson error, ", e)
            null
        }
    }

    @JvmStatic
    fun toJson(obj: Any?): String? {
        if (obj == null) return null
        return try {
            gson.toJson(obj)
        } catch (e: Exception) {
            AiMemoryLog.errorWithThrowable(TAG, "toJson error, ", e)
            null
        }
    }

    @JvmStatic
    fun <T> toList(json: String?, type: Type): List<T>? {
        // type must describe the whole List<T>, because T is erased. Example: "" gives null and
        // "[]" gives an empty list.
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson<List<T>>(json, type)
        } catch (e: Exception) {
            AiMemoryLog.errorWithThrowable(TAG, "toList error, ", e)
            null
        }
    }
}
