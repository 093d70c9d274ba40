// Stand-in for the device data-collection SDK's com.oplus.dcc.track.DccTrackHelper: there is no such device service here, so events are only logged.
package com.oplus.dcc.track

import android.content.Context
import android.util.Log
import org.json.JSONObject

class DccTrackHelper(private val context: Context) {
    /** Hands one event to the device service (and its AI consumer when asked). */
    fun send(event: JSONObject, sendToAI: Boolean) {
        Log.d("DccTrackHelper", "${context.packageName}: event for the device service (AI=$sendToAI): $event")
    }
}
