/*
 * Registers with the Heytap push service and routes the SDK's results back to the push-id
 * callback. Once a success has been recorded, later register calls do nothing. The nested result
 * callback is created lazily once and bound to its owner. On code 0 it sets registered and hands
 * the returned message to the callback. Other codes call getRegister, and all other SDK events are
 * only logged.
 */
package com.oplus.aimemory.opush

import android.content.Context
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.oplus.aimemory.common.OpenPlatformConfig
import com.oplus.aimemory.debug.AiMemoryLog

class OPushRegister(private val callback: (pushId: String) -> Unit) {

    private var registered = false

    /**
     * Lazy, so `this` refers to a fully constructed register. The same callback instance is passed
     * to the SDK on every register call.
     */
    private val callbackLazy = lazy {
        PushResultCallback(this)
    }

    private val resultCallback by callbackLazy

    fun register(context: Context, callback: (pushId: String) -> Unit) {
        AiMemoryLog.d(TAG, "register: registered=$registered")
        // This guard only skips after a success has come back. Calls made while a registration is
        // still pending reach the SDK again.
        if (registered) {
            return
        }
        HeytapPushManager.register(context, OpenPlatformConfig.getAppKey(), OpenPlatformConfig.getClientId(), resultCallback)
    }

    class PushResultCallback(private val owner: OPushRegister) : ICallBackResultService {
        override fun onRegister(code: Int, msg: String) {
            AiMemoryLog.d(TAG, "onRegister: $code, $msg")
            if (code == 0) {
                AiMemoryLog.i(TAG, "register success")

                owner.registered = true

                // On success the msg string is what the callback receives as the push id.
                owner.callback(msg)
            } else {
                AiMemoryLog.d(TAG, "register failed")
                // Failure codes never reach the callback, so the callback only ever sees
                // successful registrations.
                HeytapPushManager.getRegister()
            }
        }

        override fun onUnRegister(errorCode: Int) {
            AiMemoryLog.d(TAG, "onUnRegister: $errorCode")
        }

        override fun onGetPushStatus(code: Int, status: Int) {
            AiMemoryLog.d(TAG, "onGetPushStatus: $code, $status")
        }

        override fun onGetNotificationStatus(code: Int, status: Int) {
            AiMemoryLog.d(TAG, "onGetNotificationStatus: $code, $status")
        }

        override fun onError(errorCode: Int, message: String?) {
            AiMemoryLog.e(TAG, "onError: $errorCode, $message")
        }

        override fun onSetPushTime(code: Int, pushTime: String?) {
            AiMemoryLog.d(TAG, "onSetPushTime: $code, $pushTime")
        }
    }

    companion object {
        const val TAG = "OPushRegister"
    }
}
