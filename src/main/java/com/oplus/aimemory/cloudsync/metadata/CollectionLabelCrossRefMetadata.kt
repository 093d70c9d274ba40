/*
 * Gson-mapped link from a collection ID to a label ID, with delete and create type codes and a
 * creation time.
 */
package com.oplus.aimemory.cloudsync.metadata

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CollectionLabelCrossRefMetadata(
    @SerializedName("collectionId")
    val collectionId: String,
    @SerializedName("labelId")
    val labelId: String,
    @SerializedName("deleteType")
    val deleteType: Int = 0,
    @SerializedName("createType")
    val createType: Int = 3,
    @SerializedName("createdTime")
    val createdTime: Long
) : BaseMetadata() {
    /**
     * All fields are val, so the creation time doubles as the local update time.
     */
    override fun localUpdateTime(): Long = createdTime
}
