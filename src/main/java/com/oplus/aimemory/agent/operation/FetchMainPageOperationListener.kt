/*
 * Parses each streamed string into a MainPageOperationResult for the success lambda and passes
 * service errors to the optional error lambda.
 */
package com.oplus.aimemory.agent.operation

import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toObject
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback

class FetchMainPageOperationListener(
    private val callback: (MainPageOperationResult) -> Unit,
    private val onError: ((errCode: Int, errMsg: String?) -> Unit)?
) : MemoryCallback {

    override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
        AiMemoryLog.verbose("SummaryAgent", "fetchOperation onStream data:$data")
        val result = data.toObject<MainPageOperationResult>()
        // If the data does not parse, it is logged and dropped and neither lambda runs, so the
        // caller may get no reply at all.
        if (result == null) {
            AiMemoryLog.warn("SummaryAgent", "onError result is null,data:$data")
            return
        }
        callback.invoke(result)
    }

    override fun onError(errCode: Int, errMsg: String?): Boolean {
        AiMemoryLog.warn("SummaryAgent", "onError $errCode $errMsg")
        // When onError is null, the error is only logged; true is returned either way.
        onError?.invoke(errCode, errMsg)
        return true
    }
}
