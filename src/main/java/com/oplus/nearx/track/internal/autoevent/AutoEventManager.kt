/*
 * Sets up crash tracking: registers the crash record callback, gives the default API a catch-all
 * exception provider when it has none, and attaches the SDK-only filter to a separately created
 * tracker.
 */
package com.oplus.nearx.track.internal.autoevent

import com.oplus.nearx.track.EventHandler
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.Tracker
import com.oplus.nearx.track.internal.common.content.ContentConfig

internal object AutoEventManager {

    fun init() {
        val crashCallback = CrashRecordCallback()
        EventHandler.setInstance(crashCallback)

        // Only install the catch-all provider when none has been set yet
        val exceptionProvider = TrackApi.getDefaultInstance()
        // If the default instance is null, neither call runs.
        exceptionProvider?.getExceptionProvider() ?: exceptionProvider?.setExceptionProvider(CrashFilterAll())

        Tracker.create(
            ContentConfig.context,
            30388L
        ).attachProvider(CrashFilterSdk())
    }
}
