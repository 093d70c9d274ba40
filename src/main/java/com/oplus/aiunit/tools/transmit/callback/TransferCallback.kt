package com.oplus.aiunit.tools.transmit.callback

/**
 * Transmit task callback
 */
interface TransferCallback<in RESULT>{

    /**
     * Called when transmit result is available
     * @param r upload result
     */
    fun onResult(r: RESULT) {}

    /**
     * Called when transmit progress is updated
     * @param progress processed progress
     */
    fun onProgress(progress: Float) {}
}
