/*
 * Sends method calls to a remote service through a provider connector, each as a Bundle whose
 * ARG_METHOD entry names the operation next to its arguments. Most members build such a bundle and
 * pass it to callWithState. callWithState turns the connector's status response into a
 * StatedBundle: a present body means success with its ARG_DATA bundle as data, and an absent body
 * means a bundle-size or remote failure chosen from the message text. The boolean getters read one
 * flag from that data and return false on failure. Each read of a getter issues a fresh remote
 * request.
 */
package com.oplus.dmp.sdk.connector

import android.os.Bundle
import android.text.TextUtils
import com.oplus.dmp.sdk.common.log.Logger
import com.oplus.dmp.sdk.connector.impl.AbsConnector
import com.oplus.dmp.sdk.connector.impl.provider.ProviderBundleConnector

/**
 * AiSearch utils class
 */
class AIServiceProxy {

    /**
     * Returns the connector's result directly, without StatedBundle wrapping. A null result is
     * logged and replaced by an empty bundle.
     */
    fun call(params: Bundle?): Bundle {
        val result: Bundle? = mConnectorImpl.request(null, params)
        if (result == null) {
            Logger.e(TAG, "call failed: null response")
            return Bundle()
        }
        return result
    }
    /**
     * The returned state is discarded, so a failure shows only in the error log that StatedBundle
     * writes.
     */
    fun aiSearchSatisfaction(queryId: String, like: Int) {
        val params = Bundle()
        params.putString(ARG_METHOD, METHOD_AISEARCH_SATISFACTION)
        params.putString(ARG_AISEARCH_SATISFACTION_QUERYID, queryId)
        params.putInt(ARG_AISEARCH_SATISFACTION_LIKE, like)
        callWithState(params)
    }
    /**
     * 停止aiSearch
     */
    val stopAiSearch: Boolean
        get() {
            val params = Bundle()
            params.putString(ARG_METHOD, METHOD_STOP_AT_SEARCH)
            val state = callWithState(params)
            if (state.isSuccess) {
                val response = state.data
                // If the reply lacks ARG_STOP_AI_SEARCH_RESULT, Bundle.getBoolean returns its
                // default of false.
                return response!!.getBoolean(ARG_STOP_AI_SEARCH_RESULT)
            } else {
                Logger.e(TAG, "stopAiSearch failed: " + state.message)
                return false
            }
        }

    /**
     * init aiSearch Engine
     */
    fun initAiSearch(bundle: Bundle) {
        // The caller's bundle is nested whole under ARG_INIT_AI_PARAMS rather than merged, so its
        // keys cannot collide with ARG_METHOD.
        val params = Bundle()
        params.putString(ARG_METHOD, METHOD_INIT_AISEARCH)
        params.putBundle(ARG_INIT_AI_PARAMS, bundle)
        callWithState(params)
    }


    /**
     * Reports whether the remote index is usable. A failed call and a missing flag both read as
     * false.
     */
    val indexAvailable: Boolean
        get() {
            val params = Bundle()
            params.putString(ARG_METHOD, METHOD_CHECK_INDEX_AVAILABLE)
            val state = callWithState(params)
            if (state.isSuccess) {
                val response = state.data!!
                return response.getBoolean(ARG_IS_INDEX_AVAILABLE)
            } else {
                Logger.e(TAG, "indexAvailable failed: " + state.message)
                return false
            }
        }

    /**
     * The method name and the reply key are the same string here.
     */
    val isAiSearchSupported: Boolean
        get() {
            val params = Bundle()
            params.putString(ARG_METHOD, METHOD_IS_AI_SEARCH_ALLOWED)
            val state = callWithState(params)
            if (state.isSuccess) {
                val response = state.data!!
                return response.getBoolean(ARG_IS_AI_SEARCH_ALLOWED)
            } else {
                Logger.e(TAG, "isAiSearchSupported failed: " + state.message)
                return false
            }
        }

    /**
     * True only when the remote side reports that a model still has to be downloaded.
     */
    val isNeedDownloadModel: Boolean
        get() {
            val params = Bundle()
            params.putString(ARG_METHOD, METHOD_IS_NEED_DOWNLOADMODEL)
            val state = callWithState(params)
            if (state.isSuccess) {
                val response = state.data!!
                return response.getBoolean(ARG_IS_NEED_DOWNLOADMODEL)
            } else {
                Logger.e(TAG, "isAiSearchSupported failed: " + state.message)
                return false
            }
        }

    val isModelDownloading: Boolean
        get() {
            val params = Bundle()
            params.putString(ARG_METHOD, METHOD_IS_MODEL_DOWNLOADING)
            val state = callWithState(params)
            if (state.isSuccess) {
                val response = state.data!!
                return response.getBoolean(ARG_IS_MODEL_DOWNLOADING)
            } else {
                Logger.e(TAG, "isModelDownloading failed: " + state.message)
                return false
            }
        }

    /**
     * The body decides success and the message decides the failure kind. A present body gives
     * SUCCESS, a message containing "data parcel size" gives BUNDLE_OVER_SIZE, and a null or any
     * other message gives REMOTE_EXCEPTION.
     */
    private fun callWithState(params: Bundle): StatedBundle {
        val response = mConnectorImpl.requestWithStatus(null, params)
        if (response.body != null) {
            val bundle = StatedBundle(
                StatedBundle.SUCCESS,
                response.message
            )
            // data is assigned after construction, so the init log sees only state and message.
            // getBundle yields null when the body holds no ARG_DATA entry.
            bundle.data = response.body!!.getBundle(ARG_DATA)
            return bundle
        } else {
            val msg = response.message
            return if (isBundleOverrunError(msg)) {
                StatedBundle(
                    StatedBundle.BUNDLE_OVER_SIZE,
                    msg
                )
            } else {
                StatedBundle(
                    StatedBundle.REMOTE_EXCEPTION,
                    msg
                )
            }
        }
    }

    private fun isBundleOverrunError(msg: String?): Boolean {
        // TextUtils.isEmpty already rejects null. The explicit null check is what lets Kotlin
        // smart-cast msg for contains.
        if (!TextUtils.isEmpty(msg)) {
            if ((msg != null) && msg.contains("data parcel size")) {
                return true
            }
        }
        return false
    }

    /**
     * Only SUCCESS counts as success, and any other state is logged when the instance is built. As
     * a data class, its equality and hashCode use mState and message but not data.
     */
    internal data class StatedBundle(private val mState: Int, val message: String) {
        var data: Bundle? = null

        init {
            if (mState != SUCCESS) {
                Logger.e(
                    TAG,
                    "StatedBundle state:$mState, msg:$message"
                )
            }
        }

        val isSuccess: Boolean
            get() = mState == SUCCESS

        val isBundleOverSize: Boolean
            get() = mState == BUNDLE_OVER_SIZE

        companion object {
            private const val TAG = "RusServiceProxy.StatedBundle"
            const val SUCCESS = 0
            private const val OTHERS = 1
            const val REMOTE_EXCEPTION = 2
            const val BUNDLE_OVER_SIZE = 3
        }
    }

    /**
     * Built in the constructor, giving one connector per proxy instance, bound to the authority
     * and path given here.
     */
    private val mConnectorImpl: AbsConnector<Bundle> = ProviderBundleConnector(
        "com.oplus.dmp.server",
        "aisearch"
    )

    /**
     * Method names and argument keys have to match the strings the remote side reads. Several
     * method and result-key pairs share one string.
     */
    companion object {
        private const val TAG = "AIServiceProxy"
        const val ARG_METHOD: String = "method"
        const val ARG_DATA: String = "data"
        const val METHOD_INIT_AISEARCH: String = "initAiSearch"

        const val METHOD_IS_AI_SEARCH_ALLOWED: String = "isAiSearchAllowed"
        const val ARG_IS_AI_SEARCH_ALLOWED: String = "isAiSearchAllowed"

        const val METHOD_IS_MODEL_DOWNLOADING: String = "isModelDownloading"
        const val ARG_IS_MODEL_DOWNLOADING: String = "isModelDownloading"
        const val METHOD_IS_NEED_DOWNLOADMODEL: String = "isNeedDownloadModel"
        const val ARG_IS_NEED_DOWNLOADMODEL: String = "isNeedDownloadModel"

        const val METHOD_STOP_AT_SEARCH: String = "stopAiSearch"
        const val ARG_STOP_AI_SEARCH_RESULT: String = "stopAiSearchResult"
        const val ARG_INIT_AI_PARAMS: String = "initAiSearchParams"

        const val METHOD_CHECK_INDEX_AVAILABLE: String = "checkIndexAvailable"

        const val ARG_IS_INDEX_AVAILABLE: String = "isIndexAvailable"

        const val ARG_AISEARCH_SATISFACTION_QUERYID: String = "aiSearchSatisfactionQueryID"

        const val ARG_AISEARCH_SATISFACTION_LIKE: String = "aiSearchSatisfactionQueryLike"
        const val METHOD_AISEARCH_SATISFACTION: String = "aiSearchSatisfaction"
    }
}
