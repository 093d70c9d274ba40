package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

/**
 * @description 修改标题请求的浅匹配请求
 */
@Keep
data class ModifyDescriptionShallowMatchRequest(
    val requestID: String,
    val title: String,
    val oldTitleDesc: String,
    val titleDesc: String,
    val historyChunks: List<String>,   // chunk历史
    val chunks: List<MemoryAllInfo>
)
