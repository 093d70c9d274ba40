/*
 * Room converter between ExtraData and JSON text, built by a Gson instance held for the
 * converter's lifetime.
 */
package com.oplus.aimemory.db.convert

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.oplus.aimemory.db.bean.ExtraData
import com.oplus.aimemory.debug.AiMemoryLog

internal class ExtraDataConverter {

    private val gson = Gson()

    /**
     * 将ExtraData对象转换成Json字符串
     * */
    @TypeConverter
    fun toJson(extraData: ExtraData?): String? {
        return extraData?.let { gson.toJson(extraData) }
    }

    /**
     * 将Json字符串转换成ExtraData对象
     * */
    @TypeConverter
    fun fromJson(json: String?): ExtraData? {
        var data: ExtraData? = null
        json?.let {
            try {
                // Malformed JSON is logged under the ExtraDataConverter tag and leaves data null,
                // so a bad value reads as null instead of failing the query.
                data = gson.fromJson(json, ExtraData::class.java)
            } catch (e: Exception) {
                AiMemoryLog.error("ExtraDataConverter", "jsonToDataExtra ${e.message}")
            }
        }
        return data
    }

    companion object

}
