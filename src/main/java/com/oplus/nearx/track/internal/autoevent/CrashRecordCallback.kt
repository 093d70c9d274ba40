/*
 * Turns each crash record into an app-crash event sent through the tracking API of the record's
 * own module.
 */
package com.oplus.nearx.track.internal.autoevent

import com.oplus.nearx.track.EventHandler
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.db.EventRecord
import com.oplus.nearx.track.internal.utils.LogHelper
import com.oplus.nearx.track.internal.utils.TrackParseUtil
import org.json.JSONObject

internal class CrashRecordCallback : EventHandler() {

    override fun handleEvent(entity: EventRecord): Boolean {
        val api = TrackApi.getInstance(entity.moduleId)
        val properties = JSONObject()
        // Copies the record's annotated fields into the event properties.
        TrackParseUtil.injectAnnotatedFields(entity, properties)
        // Escaped dollar signs keep the literal names $preset_event and $app_crash.
        api.track("\$preset_event", "\$app_crash", properties)
        LogHelper.getLogger().debug("TrackCrash", "recordException----->${entity.exception}")
        return true
    }
}
