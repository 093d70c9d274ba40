/*
 * Gson maps the JSON keys first and second to field and vectorScore.
 */
package com.oplus.aimemory.ability.ai.search

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Field(
    @SerializedName("first")
    val field: String,

    @SerializedName("second")
    val vectorScore: Double
) {
}
