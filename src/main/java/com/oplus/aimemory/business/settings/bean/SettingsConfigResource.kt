package com.oplus.aimemory.business.settings.bean

import com.calvatro.Keep
import com.calvatro.SerializedName

/**
 * All fields are nullable with null defaults, so an instance can be built with no arguments.
 */
@Keep
data class SettingsConfigResource(
    @SerializedName("setting_name")
    var settingName: String? = null,
    @SerializedName("setting_status")
    var settingStatus: String? = null,
)
