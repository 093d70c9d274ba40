/*
 * Reads a system property, giving the default when the result is null or any Throwable is thrown;
 * getProperty uses an empty default.
 */
package com.oplus.nearx.track.internal.utils

import android.os.SystemProperties

/**
 * Reads the device's system properties (region, crypto type, ROM version).
 */
object PreferenceHelper {
    fun getString(key: String, defValue: String): String = try {
        SystemProperties.get(key, defValue) ?: defValue
    } catch (e: Throwable) {
        defValue
    }

    fun getProperty(key: String): String = getString(key, "")
}
