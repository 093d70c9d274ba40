/*
 * Room converter between DataAbstract and Gson JSON text. It uses one Gson instance per converter
 * object, and null maps to null in both directions.
 */
package com.oplus.aimemory.db.convert

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.debug.AiMemoryLog

internal class DataAbstractConverter {

    private val gson = Gson()

    /**
     * 将DataAbstract对象转换成Json字符串
     * */
    @TypeConverter
    fun toJson(dataAbstract: DataAbstract?): String? {
        return dataAbstract?.let { gson.toJson(dataAbstract) }
    }

    /**
     * 将Json字符串转换成DataAbstract对象
     * */
    @TypeConverter
    fun fromJson(json: String?): DataAbstract? {
        var da: DataAbstract? = null
        json?.let {
            // Any exception from parsing is logged with its message, and the method returns null,
            // the same result as for a null column.
            try {
                da = gson.fromJson(json, DataAbstract::class.java)
            } catch (e: Exception) {
                AiMemoryLog.error("DataAbstractConverter", "jsonToDataAbstract ${e.message}")
            }
        }
        return da
    }

    companion object

}
