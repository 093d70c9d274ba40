package com.oplus.aiunit.tools.transmit.callback

import com.oplus.aiunit.tools.transmit.task.upload.UploadResult

/**
 * Upload callback, receive state changed and upload result
 */
interface UploadCallback : TransferCallback<UploadResult> {

    /**
     * Called when transmit state is updated
     * @param state transmit task state
     */
    fun onStateChange(state: Int) {}
}
