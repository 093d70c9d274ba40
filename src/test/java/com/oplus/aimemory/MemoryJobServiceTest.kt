/*
 * Schedules the app's memory job with id 1000, builds the JobService class the pending job names,
 * and starts it by hand with synthetic JobParameters. Two registered scanners, with task ids 2 and
 * 64, record when they run. The job is expected to run only the first, alongside the app's own
 * scanners, and then report itself finished.
 */
package com.oplus.aimemory

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.os.Bundle
import android.os.PersistableBundle
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.idlescan.BaseScanner
import com.oplus.aimemory.idlescan.IdleScanManager
import com.oplus.aimemory.idlescan.makeDeviceIdle
import com.oplus.aimemory.job.JobScheduleHelper
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MemoryJobServiceTest {

    private class ScannerInFlags(val ran: MutableList<Int>) : BaseScanner() {
        override val taskId = 2
        override suspend fun doScan() { ran.add(taskId) }
    }

    private class ScannerOutOfFlags(val ran: MutableList<Int>) : BaseScanner() {
        override val taskId = 64
        override suspend fun doScan() { ran.add(taskId) }
    }

    @Test
    fun scheduledJob_runsTheIdleScannersOfItsFlags_thenFinishes() {
        val context = appContext()
        makeDeviceIdle(context)
        // Scanners add to this list from their own coroutines while the test thread reads it,
        // hence a thread-safe list.
        val ran = CopyOnWriteArrayList<Int>()
        IdleScanManager.registerScanner(ScannerInFlags(ran))
        IdleScanManager.registerScanner(ScannerOutOfFlags(ran))

        JobScheduleHelper.scheduleJob(context, 1000)
        val job = context.getSystemService(JobScheduler::class.java).getPendingJob(1000)!!
        // The job's service must be guarded by BIND_JOB_SERVICE, which the platform requires of
        // any service a JobScheduler job points at.
        assertEquals("android.permission.BIND_JOB_SERVICE", context.packageManager.getServiceInfo(job.service, 0).permission)
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(job.service.className) as Class<JobService>).create().get()
        val params = JobParameters(null, null, job.id, PersistableBundle(), Bundle(), null, 0, false, false, false, null, null, null)

        // true tells the framework that work continues after onStartJob returns, so completion is
        // detected through the shadow's finished flag below.
        assertTrue(service.onStartJob(params))
        // the app's own idle scanners run too, each polling its task queue for some seconds (~30 s in all)
        val deadline = System.currentTimeMillis() + 90_000
        while (!shadowOf(service).isJobFinished && System.currentTimeMillis() < deadline) Thread.sleep(20)

        assertTrue(shadowOf(service).isJobFinished)
        // Only task 2 may appear, and only once; task 64 running, or task 2 running twice, both
        // fail.
        assertEquals(listOf(2), ran)
    }
}
