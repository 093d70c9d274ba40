/*
 * Adapts three optional lambdas into an UploadCallback: each override forwards to its lambda, and
 * a null lambda turns that event into a no-op.
 */
package com.oplus.aiunit.tools.transmit.callback

import com.oplus.aiunit.tools.transmit.task.upload.UploadResult

/**
 * Creates an [UploadCallback] forwarding to the given lambdas
 */
fun create(onResult:((UploadResult) -> Unit)?, onStateChange: ((Int) -> Unit)?, onProgress: ((Float) -> Unit)?): UploadCallback {
    return object : UploadCallback {
        override fun onResult(r: UploadResult) {
            onResult?.invoke(r)
        }

        override fun onStateChange(state: Int) {
            onStateChange?.invoke(state)
        }

        override fun onProgress(progress: Float) {
            onProgress?.invoke(progress)
        }
    }
}
