/*
 * Hands out the JDK URL-safe encoder, which uses '-' and '_' and pads with '='.
 */
package com.oplus.nearx.cloudconfig.util

/** Base64 of the check-update request. */
object Base64 {
    fun getUrlEncoder(): java.util.Base64.Encoder = java.util.Base64.getUrlEncoder()
}
