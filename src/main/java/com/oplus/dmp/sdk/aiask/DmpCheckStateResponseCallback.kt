/*
 * Turns remote replies that carry an errorCode in their extras Bundle into AIAskState events for
 * one registered DmpAIAskCallback. setUp stores the method name and listener, onResult maps the
 * reply to a state, and tearDown puts back a listener that only logs. getInstance hands out one
 * shared instance, while each nested object keeps its own private instance. Each nested object
 * wraps a single ready check in a coroutine that suspends until the first state arrives, or
 * returns NotSupportState after 3000 ms. One starts the check through AIAskManager.remoteCall; the
 * other reads an int from AIAskProxy and passes it through onResult as a successful reply.
 */
package com.oplus.dmp.sdk.aiask

import android.os.Bundle
import com.oplus.dmp.sdk.aiask.data.Reference
import com.oplus.dmp.sdk.aiask.interfaces.DmpAIAskCallback
import com.oplus.dmp.sdk.common.log.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

open class DmpCheckStateResponseCallback private constructor() : DmpResponseCallback() {
    /**
     * Chooses which errorCode starts a follow-up ready check in onResult, and is also written to
     * the logs.
     */
    private var method: String = ""
    /**
     * Default listener, so aiAskCallback is never null; every event it receives is only logged.
     */
    private val dummyDmpAIAskCallback = object : DmpAIAskCallback {
        override fun onAIAskStateChanged(state: AIAskState<*, *>) {
            Logger.d(TAG, "dummy->onAIAskStateChanged:$state")
        }

        override fun onResultResponse(queryId: String, content: String, isCompleted: Boolean) {
            Logger.d(TAG, "dummy->onResultResponse:$queryId $content $isCompleted")
        }

        override fun onReferenceResponse(queryId: String, references: List<Reference>) {
            Logger.d(TAG, "dummy->onReferenceResponse:$queryId $references")
        }

        override fun onSuggestQueryResponse(queryId: String, queries: List<String>) {
            Logger.d(TAG, "dummy->onSuggestQueryResponse:$queryId $queries")
        }

        override fun onSnifferAiAskResult(queryId: String, result: Bundle, needAiAsk: Boolean) {
            Logger.d(TAG, "dummy->onSuggestQueryResponse:$result $needAiAsk")
        }
    }

    /**
     * Shared mutable state: each setUp call replaces this listener, so the last caller of setUp
     * receives every later result.
     */
    private var aiAskCallback: DmpAIAskCallback = dummyDmpAIAskCallback

    override fun onResult(code: Int, res: String?, extra: Bundle?) {
        Logger.d(TAG, "handleRemoteReadyCheck $method code:$code result: $res $extra")
        // This is null only when extra itself is null, because Bundle.getInt returns 0 for a
        // missing key.
        val errorCode = extra?.getInt("errorCode")
        // The default of -1 becomes null, so a reply without progress gives a null progress value.
        val errorCodeProgress = extra?.getInt("errorCodeProgress", -1)?.takeIf { it != -1 }
        val errMsg = extra?.getString("errorMsg")
        val queryId = extra?.getString("queryId") ?: ""
        Logger.d(
            TAG,
            "handleRemoteReadyCheck $method code $code result $res errorCode $errorCode errMsg $errMsg queryId $queryId"
        )
        if (code != 0) {
            Logger.e(TAG, "remote call error")
            aiAskCallback.onAIAskStateChanged(ExceptionState(code))
            return
        }
        // Here no listener is notified, so a suspended getCheckState keeps waiting until its
        // timeout.
        if (errorCode == null) {
            Logger.e(TAG, "handleRemoteReadyCheck no errorCode")
            return
        }

        // Branches are tested in order. If ReadyState or another code equals the value picked for
        // the first branch, the first branch takes it.
        when (errorCode) {
            // The requested step reports success with this code; follow up with a ready check
            if (method == "doAISearchAuth") 1 else 0 -> {
                // No callback is passed, so this branch sends no state to the current listener.
                AIAskManager.getInstance()
                    .remoteCall("doAiAskCheckReady", callback = null)
            }

            ReadyState.stateCode() -> aiAskCallback.onAIAskStateChanged(ReadyState)

            NotSupportState.stateCode() -> {
                aiAskCallback.onAIAskStateChanged(NotSupportState)
                Logger.d(TAG, "direct receive Not Support code handleRemoteReadyCheck $method")
            }

            // A null from fromInt means no state is delivered for that code.
            PrepareState.PrepareStateEnum.STATE_MODEL_DOWNLOADING.code,
            PrepareState.PrepareStateEnum.STATE_INDEXING.code,
            -> {
                Logger.d(
                    TAG,
                    "handleRemoteReadyCheck $method doing state $errMsg $errorCode Progress=$errorCodeProgress"
                )
                PrepareState.fromInt(errorCode)?.let {
                    aiAskCallback.onAIAskStateChanged(PrepareState(it).apply { progress = errorCodeProgress })
                }
            }

            else -> {
                // Other prepare codes are sent without progress, and known error codes are passed
                // on unchanged. Any other code becomes ExceptionState(100007).
                if (PrepareState.inPrepareState(errorCode)) {
                    PrepareState.fromInt(errorCode)?.let { aiAskCallback.onAIAskStateChanged(PrepareState(it)) }
                } else if (ExceptionState.inErrorState(errorCode)) {
                    Logger.w(
                        TAG,
                        "handleRemoteReadyCheck $method user not ready meet error $errMsg $errorCode"
                    )
                    aiAskCallback.onAIAskStateChanged(ExceptionState(errorCode))
                } else {
                    Logger.w(
                        TAG,
                        "handleRemoteReadyCheck $method user not ready meet error $errMsg $errorCode"
                    )
                    aiAskCallback.onAIAskStateChanged(ExceptionState(100007))
                }
            }
        }
    }

    /**
     * Returns this so the call can be written inline as the callback argument. A null listener
     * falls back to the logging default.
     */
    fun setUp(method: String, aiAskCallback: DmpAIAskCallback? = null): DmpCheckStateResponseCallback {
        this.method = method
        this.aiAskCallback = aiAskCallback ?: dummyDmpAIAskCallback
        return this
    }

    /**
     * The method name stays set; only later events stop reaching the caller's listener.
     */
    fun tearDown() {
        aiAskCallback = dummyDmpAIAskCallback
    }

    companion object {
        const val TAG = "DmpCheckStateResponseCallback"

        @Volatile
        private var instance: DmpCheckStateResponseCallback? = null

        fun getInstance(): DmpCheckStateResponseCallback {
            return instance ?: synchronized(this) {
                instance ?: DmpCheckStateResponseCallback().also { instance = it }
            }
        }
    }

    /**
     * Has its own instance, so a check here does not replace the listener of the shared
     * getInstance object. Concurrent calls still share this one instance, and the last setUp wins.
     */
    object SyncDmpCheckState {
        private val callback: DmpCheckStateResponseCallback = DmpCheckStateResponseCallback()

        suspend fun getCheckState(): AIAskState<*, *> {
            // On timeout the result is null and becomes NotSupportState. The listener is not torn
            // down afterwards.
            return withTimeoutOrNull(3000) {
                suspendCancellableCoroutine {
                    AIAskManager.getInstance()
                        .remoteCall(
                            "doAiAskCheckReady",
                            callback = callback.setUp(
                                "doAiAskCheckReady",
                                object : DmpAIAskCallback {
                                    override fun onAIAskStateChanged(state: AIAskState<*, *>) {
                                        Logger.d(
                                            TAG,
                                            "binder getAIAskState suspend real: [${state.stateCode()}]"
                                        )
                                        // A continuation that was already resumed throws
                                        // IllegalStateException on a second resume. That case is
                                        // logged, so only the first state counts.
                                        try {
                                            it.resume(state)
                                        } catch (e: IllegalStateException) {
                                            Logger.e(TAG, "multi call getAIAskState $e")
                                        }
                                    }
                                }
                            )
                        )
                }
            } ?: NotSupportState
        }
    }

    object SycnCpDmpCheckState {
        private val callback: DmpCheckStateResponseCallback = DmpCheckStateResponseCallback()
        private val mAIAskProxy = AIAskProxy()

        suspend fun getCheckState(): AIAskState<*, *> {
            return withTimeoutOrNull(3000) {
                suspendCancellableCoroutine {
                    callback.setUp(
                        "doAiAskCheckReady",
                        object : DmpAIAskCallback {
                            override fun onAIAskStateChanged(state: AIAskState<*, *>) {
                                Logger.d(
                                    TAG,
                                    "contentProvider getAIAskState suspend real: [${state.stateCode()}]"
                                )
                                try {
                                    it.resume(state)
                                } catch (e: IllegalStateException) {
                                    Logger.e(TAG, "multi call getAIAskState $e")
                                }
                            }
                        }
                    )
                    val startTime = System.currentTimeMillis()
                    val result = mAIAskProxy.getAIAskState()
                    Logger.d(
                        TAG,
                        "mAIAskProxy suspend: [$result] durationState: [${System.currentTimeMillis() - startTime}]"
                    )
                    val bundle = Bundle()
                    bundle.putInt("errorCode", result)
                    callback.onResult(0, "", bundle)
                }
            } ?: NotSupportState
        }
    }
}
