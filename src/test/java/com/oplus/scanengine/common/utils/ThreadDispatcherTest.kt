/*
 * Checks that runOnMainThread, called from a worker thread with a 200 delay, has not run the block
 * by the time the call returns, yet runs it within five seconds.
 */
package com.oplus.scanengine.common.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ThreadDispatcherTest {

    @Test
    fun runOnMainThread_fromAWorkerWithADelay_waitsForTheDelay() {
        val ran = CountDownLatch(1)
        var ranAtOnce = false
        val worker = Thread {
            runOnMainThread(200) { ran.countDown() }
            ranAtOnce = ran.count == 0L
        }
        worker.start()
        // join also makes the worker's write to ranAtOnce visible to this thread.
        worker.join()

        assertFalse(ranAtOnce)
        assertTrue(ran.await(5, TimeUnit.SECONDS))
    }
}
