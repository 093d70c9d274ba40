/*
 * Receives data messages from the push SDK and, after the base class has processed each one,
 * forwards its content text to PushBridge.
 */
package com.oplus.aimemory.opush

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.push.PushBridge

class OPushService : DataMessageCallbackService() {

    companion object {
        const val TAG = "OPushService"
    }

    override fun processMessage(context: Context?, dataMessage: DataMessage?) {
        super.processMessage(context, dataMessage)
        AiMemoryLog.i(TAG, "processMessage: $dataMessage")
        // A null message or null content is sent as an empty string, so PushBridge always gets
        // non-null text.
        val msg = dataMessage?.content ?: ""
        PushBridge.sendMessage(context, msg)
    }

}
