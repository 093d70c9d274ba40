package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.KeepModel

/**
 * @description 修改标题请求的深度匹配结果
 */
@KeepModel
data class ModifyDescriptionDeepMatchResult(
    val code: Int,
    val requestID: String,
    val data: ModifyDescDeepMatchData?
)
