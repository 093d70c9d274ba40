package com.oplus.dmp.sdk.search.bean

import com.calvatro.NameAlias

/**
 * 向量召回使用的策略参数
 */
data class VectorRecallStrategyParam(
    @field:NameAlias("fieldNames") private val mFieldNames: List<String>? = null,
    @field:NameAlias("topK") private val mTopK: Int = -1,
    @field:NameAlias("limit") private val mLimit: Float = -1f
) {
    /**
     * Only fieldNames is exposed; topK and limit default to -1 when omitted.
     */
    val fieldNames: List<String>?
        get() = mFieldNames
}
