/*
 * Limits which networks an event may upload over, stored as its integer code.
 */
package com.oplus.nearx.track.internal.common

/**
 * On which networks an event may be uploaded: any network or Wi-Fi only; value() is the stored code.
 */
enum class EventNetType(private val code: Int) {
    NET_TYPE_ALL_NET(1),
    NET_TYPE_WIFI(2);

    fun value(): Int = code
}
