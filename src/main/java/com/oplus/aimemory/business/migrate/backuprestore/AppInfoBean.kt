package com.oplus.aimemory.business.migrate.backuprestore

import com.calvatro.NameAlias
import com.oplus.content.OplusFeatureConfigManager

public data class AppInfoBean(
    @field:NameAlias("android_version")
    val androidVersion: String,

    @field:NameAlias("app_version")
    val appVersion: String,

    @field:NameAlias("coloros_version")
    val colorosVersion: String,

    @field:NameAlias("database_version")
    val databaseVersion: String,

    @field:NameAlias("flavor")
    val flavor: String = "ballPallDomesticAall",

    @field:NameAlias("flavor_region")
    val flavorRegion: String = "domestic",

    @field:NameAlias("device_type")
    val deviceType: String = AppInfoBean.deviceType,

    @field:NameAlias("br_pkg_version")
    val brPackageVersion: String = "1.0.0"
) {
    /**
     * Recomputed on every read. Fold is checked before tablet, so a device reporting both is
     * "fold", and one reporting neither is "phone".
     */
    public companion object {
        public val deviceType: String
            get() = when {
                OplusFeatureConfigManager.getInstance()
                        .hasFeature("oplus.hardware.type.fold") -> "fold"

                OplusFeatureConfigManager.getInstance()
                        .hasFeature("oplus.hardware.type.tablet") -> "tablet"

                else -> "phone"
            }
    }
}
