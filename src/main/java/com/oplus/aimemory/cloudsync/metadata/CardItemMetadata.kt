/*
 * One label/content string pair, the element type of the cardInfo list in CardInfoMetadata.
 */
package com.oplus.aimemory.cloudsync.metadata

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardItemMetadata(
    @SerializedName("label")
    val label: String,
    @SerializedName("content")
    val content: String
)
