/*
 * Top-level function that parses a JSON string array into a List<String> through Gson. It builds a
 * new Gson and a new type token on each call.
 */
package com.oplus.aimemory.db.convert

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 为了支持这种数据："[\"id_1\",\"id_2\"]"
 * */
@TypeConverter
internal fun parseStringList(jsonArrayString: String): List<String> {
    val gson = Gson()
    // The anonymous subclass records List<String> as its type argument, so Gson can recover the
    // element type at runtime.
    val typeToken = object : TypeToken<List<String>>() {}
    val type = typeToken.type // 获取List<String>的Type

    return try {
        gson.fromJson<List<String>>(jsonArrayString, type)
    } catch (e: Exception) {
        emptyList() // 如果解析失败，返回空列表
    }
}
