/*
 * Handles the label service's reply for each submitted batch and drives the submit loop in execute
 * through the shared request reference. A stream event saves the batch's currentRecord under the
 * submit-record key, then stores the task's next request in the reference. When no request
 * remains, it finishes the task with the parsed result. onError clears the reference to stop the
 * loop and finishes the task with the error.
 */
package com.oplus.aimemory.scan.label

import com.oplus.aimemory.ability.memory.label.ALabelRequestResult
import com.oplus.aimemory.ability.memory.label.ALabelSubmitRequest
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJsonElement
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.scan.label.SubmitMemoryGeneraALabelTask.Companion.TAG
import com.oplus.aimemory.storage.SpHelper
import kotlin.jvm.internal.Ref

class SubmitMemoryGeneraALabelTaskStreamListener(
    private val resultRef: Ref.ObjectRef<ALabelSubmitRequest?>,
    private val task: SubmitMemoryGeneraALabelTask
) : MemoryCallback {

    override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
        val result: ALabelRequestResult? = data.toJsonElement<ALabelRequestResult>()
        val nextRecord: Number? = resultRef.element?.currentRecord
        AiMemoryLog.d(TAG, "onStream, submitALabelRequest success: result = $data")
        AiMemoryLog.d(TAG, "request record = $nextRecord")
        // The record is saved before buildNextRequest runs, so the next fetch starts past the
        // batch just accepted.
        if (nextRecord != null) {
            SpHelper.putLong(key = "sp.label.task.a-label.submit.record", value = nextRecord.toLong())
        }
        resultRef.element = task.buildNextRequest()
        if (resultRef.element == null) {
            // Only the last batch's parsed result is reported, and it may be null if parsing
            // fails.
            task.onTaskFinished(result)
        }
    }

    override fun onClosed() {
        super.onClosed()
    }

    override fun onError(errCode: Int, errMsg: String?): Boolean {
        AiMemoryLog.e(TAG, "onError, submitALabelRequest failed, errCode: $errCode, errMsg: $errMsg")
        // Clearing the reference stops the loop in execute. The saved record is left unchanged, so
        // the failed batch is fetched again later.
        resultRef.element = null
        task.onTaskFinished(null, errCode, errMsg)
        return true
    }
}
