/*
 * Room converter that stores either a single CloudFileInfo or a list of them as JSON. It works
 * through the project's toJson, toJsonElement and toJsonElementList extensions rather than a local
 * Gson.
 */
package com.oplus.aimemory.db.convert

import androidx.room.TypeConverter
import com.oplus.aimemory.db.bean.CloudFileInfo
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.ext.toJsonElement
import com.oplus.aimemory.ext.toJsonElementList

internal class CloudFileInfoConverter {

    /**
     * 将CloudFileInfo列表转换成Json字符串
     * */
    @TypeConverter
    fun toJsonList(cloudFileInfos: List<CloudFileInfo>): String? {
        return cloudFileInfos.toJson()
    }

    /**
     * 将Json字符串转换成CloudFileInfo列表
     * */
    @TypeConverter
    fun fromJsonList(jsonStr: String): List<CloudFileInfo> {
        // When the extension yields null for the text, the column reads as an empty list rather
        // than null.
        return jsonStr.toJsonElementList<CloudFileInfo>() ?: emptyList()
    }


    /**
     * 将CloudFileInfo对象转换成Json字符串
     * */
    @TypeConverter
    fun toJson(cloudFileInfo: CloudFileInfo?): String? {
        return cloudFileInfo?.toJson()
    }


    @TypeConverter
    fun fromJson(jsonStr: String?): CloudFileInfo? {
        return jsonStr?.toJsonElement<CloudFileInfo>()
    }

    companion object

}
