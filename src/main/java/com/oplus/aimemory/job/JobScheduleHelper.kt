/*
 * Schedules jobs for one job service component and announces finished jobs over a local broadcast.
 * scheduleJob wraps its arguments in JobSettings with the network requirement off and passes them
 * to scheduleJobWithSettings. That method leaves an existing pending job alone unless override is
 * set. Otherwise it builds the JobInfo with test-mode or normal timing, then cancels and
 * reschedules under the same id. broadcastJobResult sends the id and the reschedule flag as extras
 * under ACTION_JOB_FINISH for in-process receivers.
 */
package com.oplus.aimemory.job

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.oplus.aimemory.addon.wrapper.JobInfoWrapper
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches

object JobScheduleHelper {

    private const val TAG = "JobScheduler"
    private const val ACTION_JOB_FINISH = "com.oplus.aimemory.framework.abilities.scan.job"

    @JvmStatic
    fun scheduleJob(context: Context, jobId: Int, delay: Long = 0, override: Boolean = false) {
        scheduleJobWithSettings(context, JobSettings(jobId, delay, override, false))
    }

    @JvmStatic
    fun scheduleJobWithSettings(context: Context, settings: JobSettings) {
        val jobId = settings.jobId
        val delay = settings.delay
        val override = settings.override
        val withWifi = settings.needsNetwork

        val jobScheduler =
            context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val pendingJob: JobInfo? = jobScheduler.getPendingJob(jobId)
        // Example: if job 5 is pending and override is false, nothing changes; with override true,
        // the pending job is replaced.
        if (pendingJob != null && !override) {
            AiMemoryLog.info(TAG, "schedule $jobId $delay skip by existed!")
            return
        }

        val jobService =
            ComponentName(context, "com.oplus.aimemory.MemoryJobService")
        val jobInfo = JobInfo.Builder(jobId, jobService)
        // In test mode the minimum latency and the deadline are both 25,000 ms, so the job runs at
        // about 25 seconds, with a 10,000 ms linear backoff; the caller's delay is ignored.
        if (DebugSwitches.scanTestModel) {
            jobInfo.setMinimumLatency(25 * 1000.toLong())
            jobInfo.setOverrideDeadline(25 * 1000.toLong())
            jobInfo.setBackoffCriteria(10 * 1000.toLong(), JobInfo.BACKOFF_POLICY_LINEAR)
        } else {
            // A delay of zero or less sets no minimum latency.
            if (delay > 0) {
                jobInfo.setMinimumLatency(delay)
            }
            // 60 * 60000 = 3,600,000 ms, an initial backoff of one hour that grows linearly.
            jobInfo.setBackoffCriteria(
                60 * 60000.toLong(),
                JobInfo.BACKOFF_POLICY_LINEAR
            )
            JobInfoWrapper.setRequiresBattIdle(jobInfo, true,0)
        }
        // The network constraint is added only when the settings ask for it and the permission is
        // granted; otherwise the job is scheduled with no network requirement.
        if (withWifi && context.checkSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
            jobInfo.setRequiredNetworkType(3)
        }
        // Every call that reaches this point cancels first, so an overriding call drops the old
        // pending job before the new one is scheduled.
        jobScheduler.cancel(jobId)
        AiMemoryLog.info(
            TAG, "schedule jobId:$jobId $delay override = $override, "
                    + "testModel:${DebugSwitches.scanTestModel}"
        )
        jobScheduler.schedule(jobInfo.build())
    }

    @JvmStatic
    fun broadcastJobResult(context: Context?, jobId: Int, wantsReschedule: Boolean) {
        val intent = Intent(ACTION_JOB_FINISH)
        intent.putExtra("wants_reschedule", wantsReschedule)
        intent.putExtra(("job_id"), jobId)
        // With a null context no broadcast is sent, but the debug log below still runs.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
        AiMemoryLog.debugLazy(TAG) {
            describeFinishedJob(jobId)
        }
    }

}

private fun describeFinishedJob(jobId: Int): String {
    return "finish jobId $jobId"
}
