/*
 * Vector recall parameters whose JSON names are fixed by SerializedName.
 */
package com.oplus.dmp.sdk.search.bean

import com.google.gson.annotations.SerializedName

/**
 * 向量召回使用的策略参数
 */
data class VectorRecallStrategyParam(
    @field:SerializedName("fieldNames") private val mFieldNames: List<String>? = null,
    @field:SerializedName("topK") private val mTopK: Int = -1,
    @field:SerializedName("limit") private val mLimit: Float = -1f
) {
    /**
     * Read-only view of the field names; it is null when none were given.
     */
    val fieldNames: List<String>?
        get() = mFieldNames
}
