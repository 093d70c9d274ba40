/*
 * Turns a MemoryCallback into a Kotlin lambda call. Each streamed string is parsed into a
 * BaseMainPageOperationResult and passed on, while service errors are only logged.
 */
package com.oplus.aimemory.agent.operation

import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toObject
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback

class CallbackMainPageOperationListener(
    private val callback: (BaseMainPageOperationResult) -> Unit,
) : MemoryCallback {

    override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
        AiMemoryLog.verbose("SummaryAgent", "callbackMainPageOperation onStream data:$data")
        val result = data.toObject<BaseMainPageOperationResult>()
        // A string that fails to parse is logged and dropped, so the callback never receives null
        // and may never run.
        if (result == null) {
            AiMemoryLog.warn("SummaryAgent", "onError result is null,data:$data")
            return
        }
        callback.invoke(result)
    }

    override fun onError(errCode: Int, errMsg: String?): Boolean {
        AiMemoryLog.warn("SummaryAgent", "onError $errCode $errMsg")
        // Every error returns true and is never forwarded to the callback.
        return true
    }
}
