/*
 * Gson-mapped pair of a setting's name and status, read from setting_name and setting_status;
 * either may be null.
 */
package com.oplus.aimemory.business.settings.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SettingsConfigResource(
    @SerializedName("setting_name")
    var settingName: String? = null,
    @SerializedName("setting_status")
    var settingStatus: String? = null,
)
