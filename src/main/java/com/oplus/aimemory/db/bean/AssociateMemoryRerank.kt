/*
 * Pairs an associated memory id with a rerank score that stays zero until set, for Gson.
 */
package com.oplus.aimemory.db.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AssociateMemoryRerank(@SerializedName("associateMemoryId") val associateMemoryId: String,
                                 @SerializedName("score") var score: Float = 0f)
