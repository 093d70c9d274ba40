/*
 * Exposes AI search and model download operations through one shared instance. Status queries,
 * stop and satisfaction go straight to an AIServiceProxy, and a RemoteException from a query is
 * logged and turned into false. doAiSearch and downloadModel instead launch on the main coroutine
 * scope and call a named ability through DMPAbilityService. Each result from that call goes to
 * aiSearchCallback or downloadModelCallback, which unpack the result Bundle into typed callback
 * arguments. An exception thrown while starting the call reports -5, and a missing result Bundle
 * reports -6. release unbinds the ability service but leaves the proxy and the scope as they are.
 */
package com.oplus.dmp.sdk.aisearch

import android.content.Intent
import android.os.Bundle
import android.os.RemoteException

import com.oplus.dmp.sdk.DMPAbilityService
import com.oplus.dmp.sdk.GlobalContext
import com.oplus.dmp.sdk.IApiCallback
import com.oplus.dmp.sdk.common.log.Logger
import com.oplus.dmp.sdk.connector.AIServiceProxy

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The private constructor makes INSTANCE the only instance, so every caller shares the same proxy,
 * ability service and scope.
 */
class AiSearchManager private constructor() : RagAgent {
    /**
     * MainScope uses the main dispatcher, so both launches below start their ability calls on the
     * main thread; nothing in this class cancels the scope.
     */
    private val mainScope = MainScope()
    private val mAISearchServiceProxy: AIServiceProxy = AIServiceProxy()
    /**
     * Both asynchronous methods go through this service, and release unbinds it.
     */
    internal val abilityService: DMPAbilityService = DMPAbilityService()

    companion object {
        @JvmField
        val INSTANCE: AiSearchManager = AiSearchManager()

        private const val TAG = "AiSearchManager"

        private const val ABILITY_NAME_AI_SEARCH = "doAiSearch"

        private const val KEY_AI_SEARCH_CONTENT = "content"
        private const val KEY_AI_SEARCH_ERROR_CODE = "errorCode"
        private const val KEY_AI_SEARCH_DOC_INFO = "docInfo"
        private const val KEY_AI_SEARCH_IS_COMPLETED = "isCompleted"
        private const val KEY_AI_SEARCH_ERROR_MSG = "errorMsg"
        private const val KEY_AI_SEARCH_QUERY_ID = "queryId"
        private const val KEY_AI_SEARCH_ACTION_INTENT = "actionIntent"

        // keys for ai search params
        private const val KEY_QUERY = "query"
        // This nested Bundle key is added only when the caller passes queryParams.
        private const val KEY_QUERY_PARAMS = "queryParams"

        private const val ABILITY_NAME_DOWNLOAD_MODEL = "downloadModel"

        // These are the values of the "state" int sent back by the download ability;
        // downloadModelCallback maps each one to a single callback method and ignores any other
        // value.
        private const val DOWNLOAD_MODEL_STATE_START = 1
        private const val DOWNLOAD_MODEL_STATE_SETUP = 2
        private const val DOWNLOAD_MODEL_STATE_PROGRESS = 3
        private const val DOWNLOAD_MODEL_STATE_FINISHED = 4
        private const val DOWNLOAD_MODEL_STATE_END = 5

        private const val KEY_DOWNLOAD_MODEL_STATE = "state"
        private const val KEY_DOWNLOAD_MODEL_PROGRESS_PERCENT = "percent"
        private const val KEY_DOWNLOAD_MODEL_PROGRESS_CURRENT = "current"
        private const val KEY_DOWNLOAD_MODEL_PROGRESS_TOTAL = "total"
        private const val KEY_DOWNLOAD_MODEL_ERROR_CODE = "errorCode"
        private const val KEY_DOWNLOAD_MODEL_ERROR_MESSAGE = "errorMessage"

        // Getter alias that returns the same object as INSTANCE.
        val instance: AiSearchManager
            get() = INSTANCE
    }

    /**
     * A RemoteException from the proxy is logged and swallowed, so the caller gets no signal that
     * the call failed.
     */
    override fun aiSearchSatisfaction(queryId: String, satisfactionValue: Int) {
        try {
            mAISearchServiceProxy.aiSearchSatisfaction(queryId, satisfactionValue)
        } catch (e: RemoteException) {
            Logger.e(TAG, "indexAvailable failed: ${e.message}")
        }
    }

    override fun doAiSearch(
        query: String,
        queryParams: Bundle?,
        callback: IdoAiSearchCallback,
    ) {
        // The method returns at once, and the result arrives later through callback.
        mainScope.launch {
            try {
                val params = Bundle().apply {
                    putString(KEY_QUERY, query)
                    // When queryParams is null the key is omitted, rather than set to an empty
                    // Bundle.
                    queryParams?.let { putBundle(KEY_QUERY_PARAMS, it) }
                }

                abilityService.callAbilityMethod(
                    GlobalContext.getContext(), ABILITY_NAME_AI_SEARCH, params,
                    object : IApiCallback.Stub() {
                        // Only statusCode and data are forwarded; message is just logged.
                        override fun onResult(statusCode: Int, message: String?, data: Bundle?) {
                            Logger.d(TAG, "doAiSearch onResult: code=$statusCode, message=$message")
                            aiSearchCallback(statusCode, callback, data)
                        }
                    }
                )
            } catch (e: Throwable) {
                Logger.w(TAG, "failed to checkAiSearchSupport ${e.javaClass}: ${e.message}")
                // Any Throwable raised while building params or starting the call gives -5 with
                // empty strings, isCompleted false and no intent.
                callback.onResult(-5, "", "", false, "", "", null)
            }
        }
    }

    internal fun aiSearchCallback(
        statusCode: Int,
        callback: IdoAiSearchCallback,
        data: Bundle?
    ) {
        // -4 is passed through as the error code with isCompleted true, and any data is ignored,
        // so the caller treats it as final.
        if (statusCode == -4) {
            callback.onResult(statusCode, "", "", true, "", "", null)
            return
        }

        // A null Bundle becomes -6 and is also marked completed.
        if (data == null) {
            callback.onResult(-6, "", "", true, "", "", null)
            return
        } else {
            // Missing keys read as defaults: getInt gives 0, getBoolean gives false, and strings
            // fall back to "". For example, a Bundle holding only content "abc" yields (0, "abc",
            // "", false, "", "", null).
            val errorCode = data.getInt(KEY_AI_SEARCH_ERROR_CODE)
            val content = data.getString(KEY_AI_SEARCH_CONTENT) ?: ""
            val docInfo = data.getString(KEY_AI_SEARCH_DOC_INFO) ?: ""
            val isCompleted = data.getBoolean(KEY_AI_SEARCH_IS_COMPLETED)
            val errorMsg = data.getString(KEY_AI_SEARCH_ERROR_MSG) ?: ""
            val queryId = data.getString(KEY_AI_SEARCH_QUERY_ID) ?: ""

            // This is null when the key is absent.
            val actionIntent = data.getParcelable<Intent>(KEY_AI_SEARCH_ACTION_INTENT)

            callback.onResult(
                errorCode,
                content,
                docInfo,
                isCompleted,
                errorMsg,
                queryId,
                actionIntent
            )
        }
    }

    /**
     * An empty Bundle is sent, and progress comes back as repeated results whose state field picks
     * the callback.
     */
    override fun downloadModel(callback: IAiSearchDownloadCallback) {
        mainScope.launch {
            try {
                abilityService.callAbilityMethod(
                    GlobalContext.getContext(),
                    ABILITY_NAME_DOWNLOAD_MODEL,
                    Bundle(),
                    object : IApiCallback.Stub() {
                        override fun onResult(statusCode: Int, message: String?, data: Bundle?) {
                            Logger.d(TAG, "downloadModel onResult: code=$statusCode, message=$message")
                            // statusCode is not passed on here; only data decides which callback
                            // runs.
                            downloadModelCallback(callback, data)
                        }
                    }
                )
            } catch (e: Throwable) {
                Logger.w(TAG, "failed to downloadModel ${e.javaClass}: ${e.message}")
                // This uses the same -5 convention as doAiSearch, reported through onEnd.
                callback.onEnd(-5, "")
            }
        }
    }

    internal fun downloadModelCallback(
        callback: IAiSearchDownloadCallback,
        data: Bundle?,
    ) {
        if (data == null) {
            // This mirrors the null-data case of aiSearchCallback, using -6.
            callback.onEnd(-6, "")
        } else {
            // A missing state reads as 0, which matches no branch, so no callback is called.
            val state = data.getInt(KEY_DOWNLOAD_MODEL_STATE)
            Logger.d(TAG, "downloadModel state=$state")
            when (state) {
                DOWNLOAD_MODEL_STATE_START -> {
                    callback.onStart()
                }

                DOWNLOAD_MODEL_STATE_SETUP -> {
                    callback.onSetup()
                }

                DOWNLOAD_MODEL_STATE_PROGRESS -> {
                    // All three values are read as longs. ParamPackage takes current first, then
                    // percent, then total. For example, percent 40, current 400 and total 1000
                    // becomes ParamPackage(400, 40, 1000).
                    val percent = data.getLong(KEY_DOWNLOAD_MODEL_PROGRESS_PERCENT)
                    val current = data.getLong(KEY_DOWNLOAD_MODEL_PROGRESS_CURRENT)
                    val total = data.getLong(KEY_DOWNLOAD_MODEL_PROGRESS_TOTAL)
                    callback.onProgress(
                        ParamPackage(current, percent, total)
                    )
                }

                DOWNLOAD_MODEL_STATE_FINISHED -> {
                    callback.onFinished()
                }

                DOWNLOAD_MODEL_STATE_END -> {
                    // The error code is 0 when the key is absent, and the message falls back to
                    // "".
                    val errorCode = data.getInt(KEY_DOWNLOAD_MODEL_ERROR_CODE)
                    val errorMessage = data.getString(KEY_DOWNLOAD_MODEL_ERROR_MESSAGE) ?: ""
                    callback.onEnd(errorCode, errorMessage)
                }
            }
        }
    }

    override fun indexAvailable(): Boolean {
        return try {
            // A RemoteException maps to false, which the caller cannot tell apart from a real
            // false answer.
            mAISearchServiceProxy.indexAvailable
        } catch (e: RemoteException) {
            Logger.e(TAG, "indexAvailable failed: ${e.message}")
            false
        }
    }

    override fun initAiSearch(bundle: Bundle) {
        // Unlike the other proxy calls, exceptions here are not caught and reach the caller.
        mAISearchServiceProxy.initAiSearch(bundle)
    }

    override fun isAiSearchSupported(): Boolean {
        return try {
            mAISearchServiceProxy.isAiSearchSupported
        } catch (e: RemoteException) {
            Logger.e(TAG, "isAiSearchSupported failed: ${e.message}")
            false
        }
    }

    override fun isModelDownloading(): Boolean {
        return try {
            mAISearchServiceProxy.isModelDownloading
        } catch (e: RemoteException) {
            Logger.e(TAG, "isModelDownloading failed: ${e.message}")
            false
        }
    }

    override fun isNeedDownloadModel(): Boolean {
        return try {
            mAISearchServiceProxy.isNeedDownloadModel
        } catch (e: RemoteException) {
            Logger.e(TAG, "isNeedDownloadModel failed: ${e.message}")
            false
        }
    }

    override fun release() {
        Logger.i(TAG, "release")
        // Only the ability service is unbound; mainScope stays active and the proxy is left as it
        // is.
        abilityService.unbind()
    }

    override fun stopAiSearch(): Boolean {
        return try {
            // This follows the same pattern as the other queries: a RemoteException is logged and
            // returns false.
            mAISearchServiceProxy.stopAiSearch
        } catch (e: RemoteException) {
            Logger.e(TAG, "stopAiSearch failed: ${e.message}")
            false
        }
    }
}
