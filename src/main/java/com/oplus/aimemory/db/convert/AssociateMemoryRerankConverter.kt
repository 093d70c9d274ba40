/*
 * Room converter that reads a stored string of memoryId,rerank pairs, separated by semicolons,
 * into a list of AssociateMemoryRerank.
 */
package com.oplus.aimemory.db.convert

import androidx.room.TypeConverter
import com.oplus.aimemory.db.bean.AssociateMemoryRerank

internal class AssociateMemoryRerankConverter{

    @TypeConverter
    public fun fromString(value: String?): List<AssociateMemoryRerank> {
        val list = mutableListOf<AssociateMemoryRerank>()
        // 处理包含单个memoryId与rerank的情况"id1,rerank1"
        // 解析原始列表字符串
        // 先根据分号将整个字符串分割成多对元素
        value?.split(";")?.forEach { pair ->
            // 再根据逗号分割每对元素，提取memoryId和rerank，不是两个元素的跳过
            pair.split(",")
                .let {
                    // For example, "m1,0.8;bad;m2,0.5" gives (m1,0.8) and (m2,0.5) and drops the
                    // middle part. A null or empty value gives an empty list. A second part that
                    // is not a number makes toFloat throw out of the converter.
                    if (it.size == 2) {
                        AssociateMemoryRerank(it[0], it[1].toFloat())
                    } else {
                        null
                    }
                }
                ?.let { list.add(it) }
        }
        return list
    }

    companion object {

    }
}
