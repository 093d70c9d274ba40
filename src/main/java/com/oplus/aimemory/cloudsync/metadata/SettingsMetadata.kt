package com.oplus.aimemory.cloudsync.metadata

import com.calvatro.KeepModel
import com.calvatro.NameAlias
import com.oplus.aimemory.cloudkit.utils.CloudKitSettings

@KeepModel
data class SettingsMetadata(
    @NameAlias("flashMemorySwitchEnable") val flashMemorySwitchEnable: Boolean,
    @NameAlias("aiMemoryPrivacyEnable") val aiMemoryPrivacyEnable: Boolean,
    @NameAlias("aiMemoryIntroductionEnable") val aiMemoryIntroductionEnable: Boolean
) : BaseMetadata() {

    /**
     * Read from CloudKitSettings on each call, not stored, so two equal instances can report
     * different times.
     */
    override fun localUpdateTime(): Long {
        return CloudKitSettings.getSettingsLocalUpdateTime()
    }

    override fun toString(): String {
        return "SettingsMetadata(flashMemorySwitchEnable=$flashMemorySwitchEnable, aiMemoryPrivacyEnable=$aiMemoryPrivacyEnable, aiMemoryIntroductionEnable=$aiMemoryIntroductionEnable)"
    }
}
