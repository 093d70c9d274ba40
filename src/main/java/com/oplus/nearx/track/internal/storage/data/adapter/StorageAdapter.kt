/*
 * Keeps running counts in a private preferences file named track_record_count_<package>, with one
 * adapter per package cached in a map. add returns the new total and reset sets it back to zero.
 */
package com.oplus.nearx.track.internal.storage.data.adapter

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap

/**
 * Event counters of one package kept in a preferences file, one per data type and upload type.
 */
class StorageAdapter private constructor(private val preferences: SharedPreferences) {

    /**
     * dataType 1 with uploadType 2 gives "record_count_1_2".
     */
    private fun key(dataType: Int, uploadType: Int) = "record_count_${dataType}_$uploadType"

    @Synchronized
    fun reset(time: Long, dataType: Int, uploadType: Int) {
        preferences.edit().putInt(key(dataType, uploadType), 0).apply()
    }

    @Synchronized
    fun add(time: Long, dataType: Int, uploadType: Int, count: Int): Int {
        // The read, add and write happen under the instance lock. apply updates the in-memory
        // value at once, so the next add sees this total even before the disk write finishes.
        val total = preferences.getInt(key(dataType, uploadType), 0) + count
        preferences.edit().putInt(key(dataType, uploadType), total).apply()
        return total
    }

    companion object {
        private val adapters = ConcurrentHashMap<String, StorageAdapter>()

        @JvmStatic
        fun getInstance(context: Context, packageName: String): StorageAdapter = adapters.getOrPut(packageName) {
            StorageAdapter(context.getSharedPreferences("track_record_count_$packageName", Context.MODE_PRIVATE))
        }
    }
}
