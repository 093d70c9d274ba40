package com.oplus.support.dmp.aiask.work

interface WorkStateListener<R> {
    /**
     * Called once when the job completes or once when it is cancelled after it started.
     */
    fun onWorkStateChanged(worker: Worker<R>)
}
