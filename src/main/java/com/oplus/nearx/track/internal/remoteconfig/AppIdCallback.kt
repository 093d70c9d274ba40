/*
 * Callback told when an event app ID becomes enabled or disabled.
 */
package com.oplus.nearx.track.internal.remoteconfig

interface AppIdCallback {
    fun onAppEnabled(eventAppId: Long)

    fun onAppDisabled(eventAppId: Long)
}
