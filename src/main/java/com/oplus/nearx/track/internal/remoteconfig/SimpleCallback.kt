/*
 * Single-method listener notified when the configuration has changed.
 */
package com.oplus.nearx.track.internal.remoteconfig

interface SimpleCallback {
    fun onConfigChanged()
}
