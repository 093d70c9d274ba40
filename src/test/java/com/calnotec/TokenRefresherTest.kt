/*
 * Exercises TokenRefresher against the test's account server, which is started fresh for each test
 * with one session: account 3001 with refresh token refresh-0. The refresh helper wraps the
 * callback API into a blocking call. The test refreshes twice with the same token: the first call
 * must return new tokens for the same account, and the second must be refused.
 */
package com.calnotec

import android.os.Looper
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AuthResponse
import com.platform.usercenter.standin.AccountServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class TokenRefresherTest {
    private val server = AccountServerStandIn()

    @Before
    fun startServer() {
        server.start()
        server.addSession("3001", "refresh-0")
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private fun refresh(refreshToken: String): AcApiResponse<AuthResponse> {
        // cache.id must match the session id 3001 added in startServer, which the assertions
        // expect back.
        val cache = AuthResponse(null, "access-old", refreshToken, "", "device-1", server.url(), 0L, 0L, 0L, 0L)
        cache.id = "3001"
        val result = AtomicReference<AcApiResponse<AuthResponse>>()
        TokenRefresher().refreshToken(RuntimeEnvironment.getApplication(), cache, "app-1", "key-1", "trace-1") {
            result.set(it)
        }
        // The callback may be posted to the main looper, so the loop idles it and sleeps 10 ms
        // between checks. It gives up after 10 seconds, leaving the result null.
        val deadline = System.currentTimeMillis() + 10_000
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.get()
    }

    @Test
    fun refreshTokenGetsNewTokensFromTheServerAndKeepsTheAccount() {
        val refreshed = refresh("refresh-0")
        assertTrue(refreshed.isSuccess)
        assertEquals("access-3001-1", refreshed.data?.accessToken)
        assertEquals("refresh-3001-1", refreshed.data?.refreshToken)
        assertEquals("3001", refreshed.data?.id)

        // The spent refresh token is refused.
        assertFalse(refresh("refresh-0").isSuccess)
    }
}
