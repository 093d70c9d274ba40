/*
 * Writes every message to the local debug log and also sends it to the feedback SDK through
 * FeedbackManager's shared helper, but only when isSave is set.
 */
package com.oplus.aimemory.business.settings.feedback

import android.content.Context
import com.customer.feedback.sdk.FeedbackHelper
import com.oplus.aimemory.debug.AiMemoryLog

class FeedbackLogger(private val context: Context) {

    private val helper: FeedbackHelper? by lazy { createHelper() }
    private val tag = "FeedbackLog"

    private fun createHelper(): FeedbackHelper? {
        return FeedbackManager.helper
    }

    /**
     * 记录日志，如果isSave=true, 则同步保存到后台
     */
    fun log(msg: String, isSave: Boolean = false) {
        if (isSave) {
            // If the shared helper is null, the call is skipped and nothing is sent.
            helper?.fbLogD(msg)
        }
        AiMemoryLog.d(tag, msg)
    }
}
