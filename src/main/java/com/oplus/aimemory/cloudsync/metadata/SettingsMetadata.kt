/*
 * Packs three on/off switches into one record for cloud sync, serialized by Gson under their
 * property names.
 */
package com.oplus.aimemory.cloudsync.metadata

import com.oplus.aimemory.cloudkit.utils.CloudKitSettings
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SettingsMetadata(
    @SerializedName("flashMemorySwitchEnable") val flashMemorySwitchEnable: Boolean,
    @SerializedName("aiMemoryPrivacyEnable") val aiMemoryPrivacyEnable: Boolean,
    @SerializedName("aiMemoryIntroductionEnable") val aiMemoryIntroductionEnable: Boolean
) : BaseMetadata() {

    /**
     * Reads the shared CloudKitSettings value on each call rather than a stored field, so every
     * instance reports the same current time, not the time it was built.
     */
    override fun localUpdateTime(): Long {
        return CloudKitSettings.settingsUpdateTime
    }

    override fun toString(): String {
        return "SettingsMetadata(flashMemorySwitchEnable=$flashMemorySwitchEnable, aiMemoryPrivacyEnable=$aiMemoryPrivacyEnable, aiMemoryIntroductionEnable=$aiMemoryIntroductionEnable)"
    }
}
