/*
 * Receives the OCS upload result for uploadScreenshots and resumes its suspended coroutine once.
 * onResult writes each returned S3 URI into the shared screenshot map under its local path, which
 * lets processScreenshot swap paths afterwards. onError stores code 1003 with the message in the
 * shared result reference before resuming.
 */
package com.oplus.aimemory.scan.label

import com.oplus.aimemory.ability.odin.ocs.OCSCallback
import com.oplus.aimemory.ability.odin.ocs.OCSResult
import com.oplus.aimemory.ability.odin.ocs.toS3Uri
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.scan.label.SubmitMemoryGeneraALabelTask.Companion.TAG
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import java.util.concurrent.atomic.AtomicBoolean

class SubmitMemoryGeneraALabelTaskOcsListener(
    private val screenshotMap: Map<String, String>,
    private val continuation: Continuation<Pair<Int, String>>,
    private val resultRef: Ref.ObjectRef<Pair<Int, String>>
) : OCSCallback {

    /**
     * Shared by both callbacks, so whichever arrives first wins and later calls do nothing.
     */
    private val resultReported: AtomicBoolean = AtomicBoolean(false)

    override fun onResult(result: Map<String, OCSResult>) {
        // The map passed in is the MutableMap built by processScreenshot, so these writes change
        // the map that the task reads after resuming.
        val map: MutableMap<String, String> = screenshotMap as MutableMap<String, String>
        for ((key, value) in result) {
            val s3Uri = value?.toS3Uri()
            // A file with no S3 URI keeps its original local path in the map, and the problem is
            // only logged.
            if (s3Uri != null) {
                map[key] = s3Uri
            } else {
                AiMemoryLog.e(TAG, "onOCSSuccess, ocsUrl: " + this + ", file: " + key + ", result: " + result.keys)
            }
        }
        // The result is still code 0 here, and only the first report resumes the continuation.
        if (resultReported.compareAndSet(false, true)) {
            continuation.resume(resultRef.element)
        }
    }

    override fun onError(code: Int, errMsg: String) {
        AiMemoryLog.e(TAG, "onOCSError, code = $code, errMsg = $errMsg")
        // The flag lets the continuation be resumed only once, since resuming it twice throws
        // IllegalStateException.
        if (resultReported.compareAndSet(false, true)) {
            resultRef.element = 1003 to "ocs process error: $errMsg"
            continuation.resume(resultRef.element)
        }
    }
}
