/*
 * Links to another memory by its id and gives it a score, which defaults to zero, under fixed JSON
 * keys.
 */
package com.oplus.aimemory.cloudsync.metadata

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AssociateMemoryMetadata(
    @SerializedName("associateMemoryId")
    val associateMemoryId: String,
    @SerializedName("score")
    val score: Float = 0f
)
