package com.oplus.aimemory.update.collection

import com.calvatro.k71

/**
 * 服务端下发参数(实体格式)
 */
@k71
data class CollectionConfigEntity(
    val typeList: List<String> = emptyList(),
    val white: List<String> = emptyList(),
    val black: List<String> = emptyList(),
)
