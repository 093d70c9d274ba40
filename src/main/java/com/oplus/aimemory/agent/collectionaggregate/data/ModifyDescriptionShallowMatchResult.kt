package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

/**
 * @description 修改标题请求的浅匹配结果
 */
@Keep
data class ModifyDescriptionShallowMatchResult(
    val code: Int,
    val requestID: String,
    val data: ModifyDescMatchData?
)
