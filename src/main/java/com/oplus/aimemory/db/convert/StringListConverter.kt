/*
 * Room converter that stores a List<String> as one comma-joined string. A null value reads back as
 * an empty list.
 */
package com.oplus.aimemory.db.convert

import androidx.room.TypeConverter

/**
 * 不支持这种格式数据："[\"id_1\",\"id_2\"]"
 * */
internal class StringListConverter {
    @TypeConverter fun fromString(value: String?): List<String> {
        return value?.split(",")?.toMutableList() ?: mutableListOf()
    }

    /**
     * Empty elements are dropped, so ["a","","b"] is stored as "a,b". An element that itself
     * contains a comma reads back as two elements.
     */
    @TypeConverter fun toCommaString(value: List<String>): String {
        return value.filter { it.isNotEmpty() }.joinToString(",")
    }
}
