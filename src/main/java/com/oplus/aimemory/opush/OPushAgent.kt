/*
 * Wraps the Heytap push SDK. init starts the SDK and its cloud config, creates one OPushRegister
 * holding the push-id callback, and registers only if the device supports push. dispatchMessage
 * hands each incoming message string to the receivers added with addReceiver, in the order they
 * were added.
 */
package com.oplus.aimemory.opush

import android.app.Application
import android.content.Context
import com.heytap.msp.push.HeytapPushManager
import com.oplus.aimemory.common.OpenPlatformEnv
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.nearx.cloudconfig.api.AreaCode

class OPushAgent {
    companion object {
        private const val TAG = "OPushAgent"
    }

    /**
     * A receiver returns true to consume a message, and later receivers then never see it.
     */
    private val receivers = mutableListOf<((context: Context?, msg: String) -> Boolean)>()

    private var pushRegister: OPushRegister? = null

    fun addReceiver(receiver: (context: Context?, msg: String) -> Boolean) {
        receivers.add(receiver)
    }

    fun init(context: Application, env: OpenPlatformEnv, callback: (pushId: String) -> Unit) {
        AiMemoryLog.i(TAG, "init: $env, $context")
        HeytapPushManager.init(context, env.isTest())
        HeytapPushManager.initCloudConfig(context, AreaCode.CN)
        // Only the first init creates the register. Push ids therefore go to the callback passed
        // to that first init, even when later inits pass another one.
        if (pushRegister == null) {
            pushRegister = OPushRegister(callback)
        }

        if (HeytapPushManager.isSupportPush(context.applicationContext)) {
            register(context, callback)
        } else {
            AiMemoryLog.e(TAG, "init: msp push is not support")
        }
    }

    fun dispatchMessage(context: Context?, msg: String) {
        AiMemoryLog.i(TAG, "onPushMessageProcess: $msg")
        for (receiver in receivers) {
            if (receiver(context, msg)) {
                break
            }
        }
    }

    fun register(context: Context, callback: (pushId: String) -> Unit) {
        AiMemoryLog.i(TAG, "register: $context")
        // Does nothing before init, because pushRegister stays null until then.
        pushRegister?.register(context, callback)
    }
}
