package com.oplus.aimemory.update.collection

import androidx.annotation.Keep
/**
 * 服务端下发参数(实体格式)
 */
@Keep
data class CollectionConfigEntity(
    val typeList: List<String> = emptyList(),
    val white: List<String> = emptyList(),
    val black: List<String> = emptyList(),
)
