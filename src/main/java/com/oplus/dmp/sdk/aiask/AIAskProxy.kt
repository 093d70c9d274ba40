/*
 * Asks a remote provider for the AI ask state code, and returns the not-supported code whenever
 * the call fails. getAIAskState builds a request bundle holding the method name and a version
 * code, then hands it to callWithState. callWithState sends the bundle through the connector and
 * wraps the reply in a StatedBundle marked as success, oversized bundle or remote exception. On
 * success, the int stored under the method name in the nested "data" bundle is returned.
 */
package com.oplus.dmp.sdk.aiask

import android.os.Bundle
import android.text.TextUtils
import com.oplus.dmp.sdk.common.log.Logger
import com.oplus.dmp.sdk.connector.impl.AbsConnector
import com.oplus.dmp.sdk.connector.impl.provider.ProviderBundleConnector

class AIAskProxy {

    companion object {
        private const val TAG = "AIAskProxy"
        private const val ARG_GET_AI_ASK_STATE = "getAIAskState"
        private const val METHOD_GET_AI_ASK_STATE = "getAIAskState"
        private const val ARG_METHOD = "method"
    }

    /**
     * Connector built from two fixed strings; every request made by this class goes through it.
     */
    private val mConnectorImpl: AbsConnector<Bundle> = ProviderBundleConnector("com.oplus.dmp.server", "aiask")
    private fun getAIAskVersion(): Long {
        Logger.i(TAG, "AI ASK version 1.1.8-betacf37202")
        return "10108".toLong()
    }

    fun getAIAskState(): Int {
        val args = Bundle().apply {
            putString(ARG_METHOD, METHOD_GET_AI_ASK_STATE)
            putLong("AiAskVersionCode", getAIAskVersion())
        }
        val result = callWithState(args)
        if (result.isSuccess()) {
            // A null data bundle falls back to the not-supported code, but a missing key returns
            // Bundle.getInt's default of 0.
            return result.data?.getInt(METHOD_GET_AI_ASK_STATE) ?: NotSupportState.stateCode()
        } else {
            Logger.e(TAG, "getAsrState failed: " + result.message)
            return NotSupportState.stateCode()
        }
    }

    private fun callWithState(args: Bundle): StatedBundle {
        val res = mConnectorImpl.requestWithStatus(null, args)
        // Any non-null body counts as success whatever its message, and the payload may still be
        // null if the body has no "data" bundle.
        return if (res.body != null) {
            StatedBundle(StatedBundle.SUCCESS, res.message).apply {
                data = res.body?.getBundle("data")
            }
        } else when {
            // A failure is classed as oversized only when its message contains "data parcel size";
            // every other failure, including one with an empty message, becomes REMOTE_EXCEPTION.
            isBundleOverrunError(res.message) -> StatedBundle(StatedBundle.BUNDLE_OVER_SIZE, res.message)
            else -> StatedBundle(StatedBundle.REMOTE_EXCEPTION, res.message)
        }
    }
    private fun isBundleOverrunError(errorMsg: String) = !TextUtils.isEmpty(errorMsg) && errorMsg.contains("data parcel size")

    /**
     * Callers can read mState only through isSuccess and isBundleOverSize. Because data is set
     * after construction, it takes no part in the generated equals or hashCode.
     */
    data class StatedBundle(private val mState: Int, val message: String) {
        var data: Bundle? = null

        init {
            // Every non-success result is logged here when created, so a failed getAIAskState call
            // is logged twice.
            if (mState != SUCCESS) {
                Logger.e(TAG, "StatedBundle state:$mState, msg:$message")
            }
        }

        fun isBundleOverSize(): Boolean {
            return mState == BUNDLE_OVER_SIZE
        }

        fun isSuccess(): Boolean {
            return mState == SUCCESS
        }

        companion object {
            private const val TAG = "AIAskProxy.StatedBundle"
            const val SUCCESS = 0
            private const val OTHERS = 1
            const val REMOTE_EXCEPTION = 2
            const val BUNDLE_OVER_SIZE = 3
        }
    }
}
