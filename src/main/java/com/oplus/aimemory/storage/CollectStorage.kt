/*
 * Keeps, for each collect type, a comma-separated history of collection times in milliseconds and
 * the latest content. Both are stored in the pref_collect_statistics preferences.
 */
package com.oplus.aimemory.storage

import android.content.SharedPreferences

/**
 * 存取收集时间戳
 * **/
object CollectStorage {

    /**
     * Created on first access, not when the object loads.
     */
    private val prefs by lazy { createPrefs() }

    // 新增收集记录：拼装存储
    @JvmStatic
    fun recordCollect(collectType: String,collectContent: String) {
        // Appends the current time to the stored list, so "100,200" becomes "100,200,300". The
        // content value is replaced each time, not accumulated.
        val strBuffer = getTimestampString(collectType)
        val newText = if (strBuffer == null) {
            System.currentTimeMillis().toString()
        } else {
            "$strBuffer,${System.currentTimeMillis()}"
        }
        prefs.edit {
            putString(collectType + "_timestamps", newText)
            putString(collectType + "_content", collectContent)
        }
    }

    @JvmStatic
    fun getContent(collectType: String): String? {
        return prefs.getString(collectType + "_content", null)
    }

    // 通用：解析逗号分隔的时间戳
    @JvmStatic
    fun parseTimestamps(collectType: String): List<Long>? {
        val list = mutableListOf<Long>()
        val strBuffer = getTimestampString(collectType) ?: return null
        // 非空才进行分割和赋值
        strBuffer.split(",").mapTo(list) { it.toLongOrNull() ?: -1L }
        // Unparsable entries map to -1 and are dropped, so "100,x,200" yields [100, 200]. An
        // absent key yields null, not an empty list.
        return list.filter { it != -1L }
    }

    // 按时间范围筛选任意方法的时间戳
    @JvmStatic
    fun filterTimestamps(collectType: String, sinceTimestamp: Long, untilTimestamp: Long): List<Long>? {
        val allTimestamps = parseTimestamps(collectType) ?: return null  // 一键解析
        // Both bounds are inclusive.
        return allTimestamps.filter { it in sinceTimestamp..untilTimestamp }
    }

    @JvmStatic
    fun getTimestampString(collectType: String) = prefs.getString(collectType + "_timestamps", null)

    @JvmStatic
    private fun createPrefs(): SharedPreferences = SpHelper.getPrefs("pref_collect_statistics")
}
