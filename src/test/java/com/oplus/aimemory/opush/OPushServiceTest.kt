/*
 * Checks that OPushService passes a pushed data message's content to the filters registered with
 * PushBridge, in the order they were registered, and stops at the first filter that returns true.
 */
package com.oplus.aimemory.opush

import android.content.Intent
import com.heytap.msp.push.service.DataMessageCallbackService
import com.oplus.aimemory.push.PushBridge
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OPushServiceTest {

    @Test
    fun pushedMessage_goesToTheFiltersInOrderUntilOneTakesIt() {
        val seen = mutableListOf<String>()
        // The first filter records each message but takes only "sync"; the second takes
        // everything, so it should see only what the first declined.
        PushBridge.registerFilter { _, msg -> seen.add("first:$msg"); msg == "sync" }
        PushBridge.registerFilter { _, msg -> seen.add("second:$msg"); true }

        for (content in listOf("sync", "other")) {
            val intent = Intent().putExtra(DataMessageCallbackService.EXTRA_CONTENT, content)
            Robolectric.buildService(OPushService::class.java, intent).create().startCommand(0, 1)
        }

        assertEquals(listOf("first:sync", "first:other", "second:other"), seen)
    }
}
