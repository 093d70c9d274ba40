/*
 * Checks that AccountSdkManager reads sign-in state through AccountAgent. Before any sign-in it
 * reports logged out and login answers ERROR_NOT_AUTH. After AccountAgent.signIn it reports logged
 * in, and login returns that account's token and ssoid. The shadow registered in Config lets the
 * flags-object package lookup resolve. signOut runs after each test so that a signed-in account
 * does not carry into the next.
 */
package com.oplus.aimemory.account

import android.os.Looper
import com.heytap.usercenter.accountsdk.AccountAgent
import com.oplus.aimemory.common.OpenPlatformEnv
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.calnotec.ComponentInfoFlagsProviderShadow
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ComponentInfoFlagsProviderShadow::class])
class AccountSdkManagerTest {

    @After
    fun signOut() {
        AccountAgent.signOut()
    }

    /**
     * Turns the callback into a return value by idling the main looper every 10 ms until a
     * response arrives. If 5 seconds pass first, the result is null.
     */
    private fun login(): AcApiResponse<AcAccountToken> {
        val result = AtomicReference<AcApiResponse<AcAccountToken>>()
        AccountSdkManager.login(RuntimeEnvironment.getApplication(), object : AcCallback<AcApiResponse<AcAccountToken>> {
            override fun call(response: AcApiResponse<AcAccountToken>) {
                result.set(response)
            }
        })
        val deadline = System.currentTimeMillis() + 5_000
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.get()
    }

    @Test
    fun signInStateIsReadThroughTheAccountSdkBothWays() {
        // init runs before any query, in the release environment.
        AccountSdkManager.init(RuntimeEnvironment.getApplication(), OpenPlatformEnv.RELEASE)

        assertFalse(AccountSdkManager.isLoggedIn())
        assertEquals(ResponseEnum.ERROR_NOT_AUTH.code, login().code)

        AccountAgent.signIn("2001", "token-2001", "tester")

        assertTrue(AccountSdkManager.isLoggedIn())
        val response = login()
        assertTrue(response.isSuccess)
        assertEquals("token-2001", response.data?.accessToken)
        assertEquals("2001", response.data?.ssoid)
    }
}
