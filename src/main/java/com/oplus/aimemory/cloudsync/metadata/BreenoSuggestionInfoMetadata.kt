/*
 * Gson-mapped pair of flags: whether advice exists (default false) and whether reminders are
 * enabled (default true).
 */
package com.oplus.aimemory.cloudsync.metadata

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BreenoSuggestionInfoMetadata(
    @SerializedName("hasBreenoAdvice")
    var hasBreenoAdvice: Boolean = false,
    @SerializedName("remindEnable")
    var remindEnable: Boolean = true
)
