/*
 * Uploads a file through a first-choice task and, when that task reports the recovery error code,
 * repeats the upload through a second-choice task. upload wraps mainCallback in a relay that
 * forwards progress and state changes unchanged and checks each result. A recovery result sends a
 * start state and a second dispatch whose events go straight to mainCallback.
 */
package com.oplus.aiunit.tools.transmit.task.upload

import android.content.Context
import com.oplus.aiunit.tools.transmit.ErrorCode2
import com.oplus.aiunit.tools.transmit.TransmitStates
import com.oplus.aiunit.tools.transmit.callback.UploadCallback
import com.oplus.aiunit.tools.transmit.config.UploadConfig
import com.oplus.aiunit.tools.transmit.task.Task
import com.oplus.aiunit.tools.transmit.util.info
import java.io.File

class DisasterRecoveryUploadTask(
    private val uploadConfig: UploadConfig,
    private val firstChoiceTask: Task,
    private val secondChoiceTask: Task,
    private var mainCallback: UploadCallback?
) : Task {
    private fun logDisasterRecovery(msg: String) {
        info("DisasterRecoveryUploadTask " + msg)
    }

    /**
     * Only an AmazonS3UploadTask is started, with its callback set before start3; a task of any
     * other type is not started and no callback fires.
     */
    private fun dispatchUpload(context: Context, file: File, task: Task, callback: UploadCallback) {
        if (task is AmazonS3UploadTask) {
            task.setCallback(callback)
            task.start3(context, file)
        }
    }

    fun upload(context: Context, file: File) {
        val callback = object : UploadCallback {
            override fun onProgress(progress: Float) {
                mainCallback?.onProgress(progress)
            }

            override fun onResult(result: UploadResult) {
                // The first choice asks for a fallback: retry the upload with the second choice task
                if (result.code == ErrorCode2.recovery()) {
                    logDisasterRecovery("start disaster recovery upload")
                    mainCallback?.onStateChange(TransmitStates.StatusCode.start())
                    // Passes mainCallback rather than the relay, so a second recovery code from
                    // the fallback reaches the caller instead of starting another retry.
                    dispatchUpload(context, file, secondChoiceTask, mainCallback!!)
                } else {
                    mainCallback?.onResult(result)
                }
            }

            override fun onStateChange(status: Int) {
                mainCallback?.onStateChange(status)
            }
        }

        dispatchUpload(context, file, firstChoiceTask, callback)
    }
}
