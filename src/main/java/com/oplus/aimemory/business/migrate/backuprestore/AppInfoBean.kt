/*
 * Describes the app and device that produced a backup, serialized by Gson under the snake_case
 * names in the annotations. Only the four version fields must be supplied. flavor, region and
 * package version have fixed defaults, and deviceType defaults to the companion's device check at
 * construction time.
 */
package com.oplus.aimemory.business.migrate.backuprestore

import com.google.gson.annotations.SerializedName
import com.oplus.content.OplusFeatureConfigManager

public data class AppInfoBean(
    @field:SerializedName("android_version")
    val androidVersion: String,

    @field:SerializedName("app_version")
    val appVersion: String,

    @field:SerializedName("coloros_version")
    val colorosVersion: String,

    @field:SerializedName("database_version")
    val databaseVersion: String,

    @field:SerializedName("flavor")
    val flavor: String = "ballPallDomesticAall",

    @field:SerializedName("flavor_region")
    val flavorRegion: String = "domestic",

    @field:SerializedName("device_type")
    val deviceType: String = AppInfoBean.deviceType,

    @field:SerializedName("br_pkg_version")
    val brPackageVersion: String = "1.0.0"
) {
    public companion object {
        /**
         * This is computed on every read rather than cached. Fold is checked first, so a device
         * reporting both features counts as fold, and one with neither counts as phone.
         */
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
