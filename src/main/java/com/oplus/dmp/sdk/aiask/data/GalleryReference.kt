package com.oplus.dmp.sdk.aiask.data

/**
 * 相册模块附加数据
 * @param uri 媒体url
 * @param curMediaId 当前媒体id
 * @param mediaIdList 媒体id列表
 * @param date 媒体创建时间
 */
data class GalleryReference(
    override val docID: Int = -1,
    val uri: String,
    val curMediaId: String,
    val mediaIdList: MutableList<String>,
    val date: Long
) : Reference(QueryScope.PICTURE, docID)
