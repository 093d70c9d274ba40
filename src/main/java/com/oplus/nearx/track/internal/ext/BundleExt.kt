/*
 * Bundle readers that turn any Throwable from a lookup into a fallback, so callers get a default
 * or null instead of an exception.
 */
package com.oplus.nearx.track.internal.ext

import android.os.Bundle

/**
 * A missing key already yields defValue through getInt; the catch returns the same default when
 * the read throws.
 */
internal fun Bundle.getIntSafely(key: String?, defValue: Int = 0): Int {
    return try {
        this.getInt(key, defValue)
    } catch (t: Throwable) {
        defValue
    }
}

internal fun Bundle.getLongArraySafely(key: String?): LongArray? {
    return try {
        this.getLongArray(key)
    } catch (t: Throwable) {
        null
    }
}

internal fun Bundle.getLongSafely(key: String?, defValue: Long = 0L): Long {
    return try {
        this.getLong(key, defValue)
    } catch (t: Throwable) {
        defValue
    }
}
internal fun Bundle.getStringArrayListSafely(key: String?): ArrayList<String>? {
    return try {
        this.getStringArrayList(key)
    } catch (t: Throwable) {
        null
    }
}
internal fun Bundle.getStringSafely(key: String?): String? {
    return try {
        this.getString(key)
    } catch (e: Throwable) {
        null
    }
}
