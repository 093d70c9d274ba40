/*
 * Debounces work: execute cancels any pending job and launches one that waits delayTime ms before
 * running action, so only the last call inside the window runs. fakeTask records how the current
 * job was started, letting cancelOldJob(true) cancel only jobs marked fake. job and fakeTask are
 * state shared by all callers.
 */
package com.oplus.support.dmp.aiask.utils

import com.oplus.dmp.sdk.common.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object RateLimitUtils {


    private var job: Job? = null
    private var fakeTask = false

    @JvmStatic
    fun cancelOldJob(onlyFakeTask: Boolean = false) {
        Logger.d("RateLimitUtils", ">>> cancelOldJob: [${job?.isActive}][${fakeTask}][${onlyFakeTask}]")
        // Only an active job is cancelled. With onlyFakeTask true, a job not marked fake keeps
        // running.
        if (job?.isActive == true && (!onlyFakeTask || fakeTask)) {
            job?.cancel()
            job = null
        }
    }

    @JvmStatic
    fun execute(coroutineScope: CoroutineScope, delayTime: Long = 500, isFakeTask: Boolean = false, action: () -> Unit) {
        Logger.d("RateLimitUtils", "RateLimitUtils execute")
        cancelOldJob()
        fakeTask = isFakeTask
        job = coroutineScope.launch {
            Logger.d("RateLimitUtils", ">>> execute-pre: [${isActive}]")
            delay(delayTime)
            Logger.d("RateLimitUtils", ">>> execute-post: [${isActive}]")
            action.invoke()
        }
    }

}
