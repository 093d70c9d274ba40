/*
 * Holds two flags for Gson: whether advice exists, false by default, and whether reminders are on,
 * true by default.
 */
package com.oplus.aimemory.db.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BreenoSuggestionInfo(
    @SerializedName("hasBreenoAdvice")
    var hasBreenoAdvice: Boolean = false,
    @SerializedName("remindEnable")
    var remindEnable: Boolean = true)
