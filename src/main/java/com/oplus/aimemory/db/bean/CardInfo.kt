/*
 * Gson response holding a code, a request id and the list of CardItem label and content pairs.
 */
package com.oplus.aimemory.db.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardInfo(@SerializedName("code") val code: Int,
                    @SerializedName("requestID") val requestID: String,
                    @SerializedName("cardInfo") val cardInfo: List<CardItem>
)
