// Stand-in for the vendor's feedback SDK (its feedback page and upload service are not on this machine).
package com.customer.feedback.sdk

import android.app.Activity
import android.content.Context
import android.util.Log
import com.customer.feedback.sdk.model.RequestData

/**
 * Keeps the settings the app gives it. The feedback page belongs to a service that is not here, so
 * [openFeedback] only logs; no request is ever made, so the request listener is kept but not called.
 */
class FeedbackHelper private constructor(val context: Context) {

    fun interface RequestMadeCallback {
        fun onRequestMade(dataList: List<RequestData>)
    }

    fun openFeedback(activity: Activity) {
        Log.i(TAG, "openFeedback: no feedback service here (${activity.localClassName})")
    }

    fun fbLogD(msg: String) {
        Log.d(TAG, msg)
    }

    companion object {
        private const val TAG = "FeedbackHelper"
        private const val VERSION = "stand-in"

        @Volatile
        private var instance: FeedbackHelper? = null
        var id: String? = null
            private set
        var appVersion: String? = null
            private set
        var dataSavedCountry: Int = 0
            private set
        var privacyAgreed: Boolean = false
            private set
        var behaviorAgreed: Boolean = false
            private set
        var requestMadeListener: RequestMadeCallback? = null
            private set

        @JvmStatic
        fun getInstance(context: Context): FeedbackHelper =
            instance ?: synchronized(this) {
                instance ?: FeedbackHelper(context.applicationContext ?: context).also { instance = it }
            }

        @JvmStatic
        fun getFeedbackVersion(): String = VERSION

        @JvmStatic
        fun setId(id: String?) {
            this.id = id
        }

        @JvmStatic
        fun setUserPrivacyBehaviorAgree(privacyAgree: Boolean, behaviorAgree: Boolean) {
            privacyAgreed = privacyAgree
            behaviorAgreed = behaviorAgree
        }

        @JvmStatic
        fun setDataSavedCountry(country: Int) {
            dataSavedCountry = country
        }

        @JvmStatic
        fun setAppVersion(version: String) {
            appVersion = version
        }

        @JvmStatic
        fun setRequestMadeListener(listener: RequestMadeCallback?) {
            requestMadeListener = listener
        }
    }
}
