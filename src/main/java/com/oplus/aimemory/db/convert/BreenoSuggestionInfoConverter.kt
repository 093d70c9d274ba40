/*
 * Room converter that stores a BreenoSuggestionInfo as Gson JSON text and reads it back. One Gson
 * instance serves both directions, and null maps to null.
 */
package com.oplus.aimemory.db.convert

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.oplus.aimemory.db.bean.BreenoSuggestionInfo
import com.oplus.aimemory.debug.AiMemoryLog

internal class BreenoSuggestionInfoConverter {

    companion object{

    }

    private val gson = Gson()

    /**
     * 将Json字符串转换成BreenoSuggestionInfo类
     * */
    @TypeConverter
    fun fromJson(json: String?): BreenoSuggestionInfo? {
        var suggestionInfo: BreenoSuggestionInfo? = null
        json?.let {
            // A malformed string is logged and yields null, the same result as a null column, so
            // callers cannot tell the two cases apart.
            try {
                suggestionInfo = gson.fromJson(json, BreenoSuggestionInfo::class.java)
            } catch (e: Exception) {
                AiMemoryLog.error("SuggestionInfoConverter", "jsonToSuggestionInfo ${e.message}")
            }
        }
        return suggestionInfo
    }

    /**
     * 将BreenoSuggestionInfo对象转换成Json字符串的方法
     * */
    @TypeConverter
    fun toJson(cardInfo: BreenoSuggestionInfo?): String? {
        return cardInfo?.let { gson.toJson(cardInfo) }
    }

}
