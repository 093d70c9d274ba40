package com.oplus.support.dmp.aiask.work

import com.oplus.dmp.sdk.common.log.Logger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runnable wrapper that reports a job's product and its end state to the two listeners.
 */
class Worker<R>(
    val sessionName: String?,
    val job: WorkJob<R>,
    private val jobFinishListener: ProductListener<R>,
    private val workStateListener: WorkStateListener<R>,
): Runnable {

    companion object {
        private const val TAG = "Worker"
    }

    private val cancelled = AtomicBoolean(false)

    /** Set once the session runs this worker; a pending worker holds no running slot. */
    private val started = AtomicBoolean(false)

    /**
     * The product is delivered even after cancel. The state listener is skipped then, because
     * cancel already notified it. Listener exceptions are logged, not rethrown.
     */
    private fun complete(r: R?) {
        try {
            r?.let {
                jobFinishListener.onProduct(it)
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "run:$e")
        }
        try {
            if (!cancelled.get()) {
                workStateListener.onWorkStateChanged(this)
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "run:$e")
        }
    }

    private fun runJob() {
        started.set(true)
        // A worker cancelled before it runs never starts its job.
        if (cancelled.get()) {
            Logger.d(TAG) { "dead work:${sessionName}, ${job}" }
            return
        }

        // A job that throws ends with no product, so its slot is still released.
        try {
            job.execute {
                complete(it)
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "run:$e")
            complete(null)
        }
    }

    fun cancel(): Boolean {
        if (cancelled.get()) {
            return true
        }

        // Cancellation sticks only if the job agrees. The default WorkJob.cancel refuses, so such
        // a worker stays live. Only a started worker reports the cancel, as only it holds a slot.
        return if (job.cancel()) {
            cancelled.set(true)
            if (started.get()) {
                workStateListener.onWorkStateChanged(this)
            }
            true
        } else {
            false
        }
    }

    override fun run() {
        runJob()
    }

    override fun toString(): String {
        return "sessionName={$sessionName}, job={${job.javaClass},jobId=${job.hashCode()}}"
    }
}
