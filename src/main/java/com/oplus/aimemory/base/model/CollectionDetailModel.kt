package com.oplus.aimemory.base.model

/**
 * 集合数据的消息
 *
 */
data class CollectionDetailModel(
    val title: String,
    val count: Int,
    val status: AnalyseStatus,
    val isAutoCreate: Boolean,
    private val isRecommend: Boolean,
)
