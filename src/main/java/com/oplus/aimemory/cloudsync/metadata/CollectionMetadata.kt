/*
 * Gson-mapped collection record with a name, description, type, creation and update times, an
 * optional recycle time, a result request ID, a state and a delete type.
 */
package com.oplus.aimemory.cloudsync.metadata

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CollectionMetadata(
    // 基本数据
    @SerializedName("collectionName")
    val collectionName: String,
    @SerializedName("collectionDescription")
    val collectionDescription: String,
    @SerializedName("collectionType")
    val collectionType: Int,

    // 时间数据
    @SerializedName("createdTime")
    val createdTime: Long,
    @SerializedName("updateTime")
    val updateTime: Long,
    @SerializedName("recycleTime")
    val recycleTime: Long? = null,

    @SerializedName("resultRequestId")
    val resultRequestId: String = "",

    @SerializedName("state")
    val state: Int = 0,
    @SerializedName("deleteType")
    val deleteType: Int = 0
) : BaseMetadata() {
    /**
     * Unlike the two cross-reference records, which report createdTime, this reports updateTime as
     * the local update time.
     */
    override fun localUpdateTime(): Long = updateTime
}
