/*
 * Collects analytics fields for three kinds of AI answer events (a result being shown, the user's
 * response to it, and a state-change error) and sends each one as a Bundle through
 * AIAskManager.traceEvent. Callers fill the public event objects and timestamps, then call the
 * matching push method. pushResultResponse sends nothing until pushDisplayResult has sent an
 * event. Each successful push clears its detail fields but keeps queryId.
 */
package com.oplus.dmp.sdk.aiask.util

import android.os.Bundle
import com.oplus.dmp.sdk.aiask.AIAskManager

class TraceEventProcessor {

    companion object {
        private const val TAG = "TraceEventProcessor"

        /**
         * Created on first access and shared by all callers of instance.
         */
        val instance: TraceEventProcessor by lazy { TraceEventProcessor() }

        var startAiAskTime: Long = 0
    }

    /**
     * pushResultResponse subtracts resultFullDisplayTime from this value, so callers must set both
     * beforehand; for example, 5000 and 3200 give a durationTime of "1800".
     */
    var pageEndTime: Long = 0

    var resultFullDisplayTime: Long = 0

    /**
     * Query id of the last display event sent, so the same query is reported only once.
     */
    var queryId: String = ""

    var displayResultEvent: DisplayResultEvent = DisplayResultEvent()

    var resultResponseEvent: ResultResponseEvent = ResultResponseEvent()

    var stateChangedExceptionEvent: StateChangedExceptionEvent = StateChangedExceptionEvent()

    /**
     * 标识DisplayResult是否已上报，保证结果响应事件上报时DisplayResult已上报
     */
    private var displayResultFinish: Boolean = false

    private fun resetDisplayResult() {
        displayResultEvent.durationTime = ""
        displayResultEvent.firstWordDuration = 0
        displayResultEvent.errorMessage = ""
    }

    private fun resetResultResponse() {
        resultResponseEvent.durationTime = ""
        resultResponseEvent.expand = false
        resultResponseEvent.summaryOperate = false
        resultResponseEvent.referenceOperate = mutableMapOf()
        resultResponseEvent.queryListOperate = ""
    }

    /**
     * 上报结果展示事件
     */
    fun pushDisplayResult() {
        // A display event whose queryId equals the last one sent is dropped silently.
        if (queryId != displayResultEvent.queryId) {
            val dataBundle = Bundle().apply {
                putString("buriedCategory", "DisplayResult")
                putString("queryId", displayResultEvent.queryId)
                putString("durationTime", displayResultEvent.durationTime)
                putLong("firstWordDuration", displayResultEvent.firstWordDuration)
                putInt("resultCode", displayResultEvent.resultCode)
                putString("errorMessage", displayResultEvent.errorMessage)
            }
            AIAskManager.getInstance().traceEvent(dataBundle)
            // Recording the id and setting the flag unlock the next pushResultResponse; the reset
            // keeps queryId and resultCode.
            queryId = displayResultEvent.queryId
            displayResultFinish = true
            resetDisplayResult()
        }
    }

    /**
     * 上报结果展示失败事件
     */
    fun pushDisplayResultFailEvent(errorCode: Int, errorMsg: String) {
        displayResultEvent.resultCode = errorCode
        displayResultEvent.durationTime = ""
        // A value of -1 marks a failed display; the event still goes through the duplicate queryId
        // check and can be dropped.
        displayResultEvent.firstWordDuration = -1
        displayResultEvent.errorMessage = errorMsg
        pushDisplayResult()
    }

    /**
     * 上报结果响应事件
     */
    fun pushResultResponse() {
        // Clearing the flag at the end allows at most one response event after each sent display
        // event.
        if (!displayResultFinish) return
        resultResponseEvent.durationTime = (pageEndTime - resultFullDisplayTime).toString()
        val dataBundle = Bundle().apply {
            putString("buriedCategory", "ResultResponse")
            putString("queryId", resultResponseEvent.queryId)
            putString("durationTime", resultResponseEvent.durationTime)
            putBoolean("expand", resultResponseEvent.expand)
            putBoolean("summaryOperate", resultResponseEvent.summaryOperate)
            // The map is sent as its text form, for example {a=1, b=2}.
            putString("referenceOperate", resultResponseEvent.referenceOperate.toString())
            putString("queryListOperate", resultResponseEvent.queryListOperate)
        }
        AIAskManager.getInstance().traceEvent(dataBundle)
        displayResultFinish = false
        resetResultResponse()
    }

    /**
     * 上报状态变化异常事件
     */
    fun pushStateChangedExceptionEvent() {
        // Sent on every call, with no duplicate check and no field reset.
        val dataBundle = Bundle().apply {
            putString("buriedCategory", "StateChangedExceptionEvent")
            putString("currentTimeStamp", stateChangedExceptionEvent.currentTime)
            putInt("StateChangedErrorCode", stateChangedExceptionEvent.errorCode)
        }
        AIAskManager.getInstance().traceEvent(dataBundle)
    }

    data class DisplayResultEvent(
        var queryId: String = "",
        var durationTime: String = "",
        var firstWordDuration: Long = 0L,
        var resultCode: Int = -1,
        var errorMessage: String = "",
    )

    data class ResultResponseEvent(
        var queryId: String = "",
        var durationTime: String = "",
        var expand: Boolean = false,
        var summaryOperate: Boolean = false,
        var referenceOperate: MutableMap<String, Int> = mutableMapOf(),
        var queryListOperate: String = "",
    )

    data class StateChangedExceptionEvent(
        var currentTime: String = "",
        var errorCode: Int = -1,
    )
}
