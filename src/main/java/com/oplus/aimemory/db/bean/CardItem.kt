/*
 * Holds one label and its content text, which Gson reads from JSON under those names.
 */
package com.oplus.aimemory.db.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardItem(@SerializedName("label") val label: String,
                    @SerializedName("content") val content: String)
