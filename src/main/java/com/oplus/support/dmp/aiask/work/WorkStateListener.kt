package com.oplus.support.dmp.aiask.work

interface WorkStateListener<R> {
    /**
     * Called once when the job completes or once when it is cancelled.
     */
    fun onWorkStateChanged(worker: Worker<R>)
}
