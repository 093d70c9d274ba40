/*
 * Event reporter whose report does nothing, so every event is dropped; the context is unused and
 * the logger is only stored.
 */
package com.oplus.nearx.cloudconfig.api

import android.content.Context
import com.oplus.common.CloudLog

class NoopEventReporter(context: Context, private val logger: CloudLog) : EventReporter {

    override fun report(
        context: Context,
        appId: Int,
        categoryId: String,
        eventId: String,
        map: Map<String, String>
    ) {

    }
}
