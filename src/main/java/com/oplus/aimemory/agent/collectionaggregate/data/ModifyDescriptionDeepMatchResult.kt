package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

/**
 * @description 修改标题请求的深度匹配结果
 */
@Keep
data class ModifyDescriptionDeepMatchResult(
    val code: Int,
    val requestID: String,
    val data: ModifyDescDeepMatchData?
)
