/*
 * Carries the app and device attributes that configs are matched on, and derives from them a
 * device identifier and the MatchConditions sent to the server. withDimen copies the plain fields
 * across and takes the build number, channel id and region code from extra, each "" when absent.
 * The whole extra map also goes out as customParams. Being a data class, two instances with equal
 * fields are equal and print alike.
 */
package com.oplus.nearx.cloudconfig.device

/**
 * The conditions configs are matched against: the app and the device. toString() names the
 * condition set (its hash names the local config directory).
 */
data class DeviceInfo2(
    val packageName: String,
    val productId: String,
    val model: String,
    val sdkInt: Int,
    val brand: String,
    val gauVersion: String,
    val deviceCode: Int,
    val serialNumber: String,
    val extra: Map<String, String>,
    val appVersion: Int = 0
) {
    /** The conditions sent with a check-update request. */
    class MatchConditions(
        val packageName: String,
        val versionCode: Int,
        val buildNumber: String,
        val channelId: String,
        val model: String,
        val platformBrand: String,
        val platformOsVersion: String,
        val platformAndroidVersion: Int,
        val regionCode: String,
        val adgModel: Int,
        val preview: Int,
        val customParams: Map<String, String>
    )

    /**
     * Joins four fields with slashes; for example, productId P1, package a.b, model M2 and serial
     * unknown give "P1/a.b/M2/unknown".
     */
    fun deviceIdentifier(): String = "$productId/$packageName/$model/$serialNumber"

    /** The conditions of the given dimension level (the level the server last asked for). */
    fun withDimen(dimen: Int): MatchConditions = MatchConditions(
        packageName = packageName,
        versionCode = appVersion,
        buildNumber = extra["build_number"] ?: "",
        channelId = extra["channel_id"] ?: "",
        model = model,
        platformBrand = brand,
        platformOsVersion = gauVersion,
        platformAndroidVersion = sdkInt,
        regionCode = extra["region_code"] ?: "",
        adgModel = deviceCode,
        preview = dimen,
        customParams = extra
    )
}
