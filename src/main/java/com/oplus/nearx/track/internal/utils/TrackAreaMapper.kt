/*
 * Maps a region string, by default ContentConfig.region(), onto one of the TrackAreaCode groups
 * and logs the chosen code.
 */
package com.oplus.nearx.track.internal.utils

import com.oplus.nearx.track.internal.common.content.ContentConfig

fun toTrackAreaCode(region: String = ContentConfig.region()): TrackAreaCode {
    // Matching is exact and case-sensitive, so any string that is not listed, such as lowercase
    // "us", falls through to SEA, and IN joins SA.
    val areaCode = when (region) {
        "CN", "OC" -> TrackAreaCode.CN //OC 和 CN 一起
        "IN", "SA" -> TrackAreaCode.SA
        "US" -> TrackAreaCode.US
        "AT",
        "BA",
        "BE",
        "BG",
        "CH",
        "CY",
        "CZ",
        "DE",
        "DK",
        "EE",
        "ES",
        "FI",
        "FR",
        "GB",
        "GR",
        "HR",
        "HU",
        "IE",
        "IS",
        "IT",
        "LI",
        "LT",
        "LU",
        "LV",
        "MT",
        "NL",
        "NO",
        "PL",
        "PT",
        "RO",
        "RS",
        "SE",
        "SI",
        "SK",
        "TR",
        "EUEX" -> TrackAreaCode.EU
        "RU" -> TrackAreaCode.RU
        else -> TrackAreaCode.SEA
    }
    LogHelper.logger().i(
            "Region",
            "track area code=[${areaCode.value}]"
    )
    return areaCode
}
