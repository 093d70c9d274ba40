/*
 * Tracks an event by category and id with string attributes.
 */
package com.oplus.nearx.cloudconfig.api

import android.content.Context

interface EventTracker {

    fun track(context: Context, categoryId: String, eventId: String, map: Map<String, String>)
}
