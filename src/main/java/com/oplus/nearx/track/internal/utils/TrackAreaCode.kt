/*
 * Each constant's value equals its own name, e.g. SEA has value "SEA".
 */
package com.oplus.nearx.track.internal.utils

/**
 * Upload area of the track servers; value is its code.
 */
enum class TrackAreaCode(val value: String) {
    CN("CN"),
    SA("SA"),
    US("US"),
    EU("EU"),
    RU("RU"),
    SEA("SEA")
}
