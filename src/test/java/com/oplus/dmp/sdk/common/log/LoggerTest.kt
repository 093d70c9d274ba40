/*
 * Checks that Logger.init(true) drops verbose and debug messages but still writes info, reading
 * what ShadowLog captured under the tag Const.getLogTag builds from Probe.
 */
package com.oplus.dmp.sdk.common.log

import com.oplus.dmp.sdk.common.Const
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoggerTest {

    @Test
    fun releaseLogger_leavesOutDebugAndVerbose() {
        Logger.init(true)
        Logger.v("Probe", "verbose")
        Logger.d("Probe", "debug")
        Logger.i("Probe", "info")

        assertEquals(listOf("info"), ShadowLog.getLogsForTag(Const.getLogTag("Probe")).map { it.msg })
    }
}
