/*
 * Gson-mapped response holding a status code, a request ID and a list of label/content card items
 * built from CardItemMetadata.
 */
package com.oplus.aimemory.cloudsync.metadata

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardInfoMetadata(
    @SerializedName("code")
    val code: Int,
    @SerializedName("requestID")
    val requestID: String,
    @SerializedName("cardInfo")
    val cardInfo: List<CardItemMetadata>
)
