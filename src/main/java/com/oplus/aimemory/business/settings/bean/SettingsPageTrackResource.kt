/*
 * Carries one tracked page resource's name, English name, type, position and status, each bound by
 * Gson to a snake_case JSON key and left null when that key is absent.
 */
package com.oplus.aimemory.business.settings.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SettingsPageTrackResource (
    @SerializedName("resource_name")
    var resourceName: String? = null,
    @SerializedName("resource_name_en")
    var resourceNameEn: String? = null,
    @SerializedName("resource_type")
    var resourceType: String? = null,
    @SerializedName("resource_position")
    var resourcePosition: String? = null,
    @SerializedName("resource_status")
    var resourceStatus: String? = null,
)
