package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.KeepModel

/**
 * @description 修改标题请求的浅匹配结果
 */
@KeepModel
data class ModifyDescriptionShallowMatchResult(
    val code: Int,
    val requestID: String,
    val data: ModifyDescMatchData?
)
