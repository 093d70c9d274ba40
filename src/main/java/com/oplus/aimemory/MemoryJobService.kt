/*
 * Runs the idle scan when the system starts this job. onStartJob launches the scan on the app-wide
 * coroutine scope and returns true to keep the job open. The coroutine then ends the job with
 * jobFinished once the scan is over, whether it threw or not.
 */
package com.oplus.aimemory

import android.app.job.JobParameters
import android.app.job.JobService
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.cpu.idleScanDispatcher
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.idlescan.IdleScanManager
import com.oplus.aimemory.job.JobScheduleHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The job JobScheduleHelper schedules: runs the idle scan, then reports the job done.
 */
class MemoryJobService : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        val jobId = params.jobId
        AiMemoryLog.info(TAG, "onStartJob: $jobId")
        AppCoroutineScope.launch(Dispatchers.idleScanDispatcher) {
            val result = runCatching { IdleScanManager.runScanWork(SCAN_ALL) }
            result.exceptionOrNull()?.let { AiMemoryLog.errorWithThrowable(TAG, "onStartJob: scan failed, ", it) }
            // false asks the system for no reschedule, and the broadcast result is false as well,
            // even after a scan that succeeded.
            jobFinished(params, false)
            JobScheduleHelper.broadcastJobResult(applicationContext, jobId, false)
        }
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        AiMemoryLog.info(TAG, "onStopJob: ${params.jobId}")
        // Returning false means a stopped job is not rescheduled; the coroutine launched in
        // onStartJob is not cancelled here.
        return false
    }

    private companion object {
        const val TAG = "MemoryJobService"

        /** The scan flags the idle alarm sends. */
        const val SCAN_ALL = 958
    }
}
