package com.oplus.aimemory.db.repository.impl

import com.oplus.aimemory.db.convert.StringListConverter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 将存储的关联字符串转换为有效关联列表
 */
fun Flow<String?>.memoryValidAssociation(): Flow<List<String>> = map { value ->
    StringListConverter().fromString(value)
}
