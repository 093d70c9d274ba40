/*
 * Room converter between CardInfo and its Gson JSON form, with null mapping to null in both
 * directions.
 */
package com.oplus.aimemory.db.convert

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.oplus.aimemory.db.bean.CardInfo
import com.oplus.aimemory.debug.AiMemoryLog

internal class CardInfoConverter {

    private val gson = Gson()

    /**
     * 将CardInfo对象转换成Json字符串
     * */
    @TypeConverter
    fun toJson(cardInfo: CardInfo?): String? {
        return cardInfo?.let { gson.toJson(cardInfo) }
    }

    /**
     * 将Json字符串转换成CardInfo对象
     * */
    @TypeConverter
    fun fromJson(json: String?): CardInfo? {
        var da: CardInfo? = null
        json?.let {
            // A parse failure is logged under the CardInfoConverter tag and turned into null
            // instead of being thrown to Room.
            try {
                da = gson.fromJson(json, CardInfo::class.java)
            } catch (e: Exception) {
                AiMemoryLog.error("CardInfoConverter", "jsonToCardInfo ${e.message}")
            }
        }
        return da
    }

    companion object

}
