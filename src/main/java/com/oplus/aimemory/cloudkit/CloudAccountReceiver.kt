/*
 * Receives account broadcasts and, for the logout action, tells CloudKitManager whether user data
 * should be cleared. Every other action is only logged.
 */
package com.oplus.aimemory.cloudkit

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.oplus.aimemory.debug.AiMemoryLog

class CloudAccountReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        AiMemoryLog.info(logTag, "onReceive: ${intent.action}")
        when (intent.action) {
            "oppo.intent.action.usercenter.ACCOUNT_LOGOUT" -> {
                try {
                    // Clearing is requested if either of the two clean_data extras is true, and
                    // both default to false when absent.
                    val isClearOnly = intent.getBooleanExtra("com.oppo.usercenter.clean_data", false)
                    val extraFlag = intent.getBooleanExtra("com.heytap.usercenter.clean_data", false)
                    val isClearData = isClearOnly or extraFlag
                    AiMemoryLog.info(logTag, "onReceive: onAccountLogout, isClearData=$isClearData")
                    CloudKitManager.onAccountLogout(isClearData)
                } catch (t: Throwable) {
                    AiMemoryLog.errorWithThrowable(logTag, "onReceive: get extra from intent error :", t)
                }
            }

            else -> {
            }
        }
    }

    companion object {
        private const val logTag: String = "CloudAccountReceiver"
    }
}
