/*
 * Tests AccountSdkManager under Robolectric with ComponentInfoFlagsProviderShadow. login() starts
 * a login and pumps the main looper until its callback answers. The first test reads the sign-in
 * state before and after AccountAgent.signIn and checks the token and ssoid the login returns. The
 * second installs a non-system package whose provider claims the account authority, and checks
 * that login fails without that provider ever being called.
 */
package com.oplus.aimemory.account

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.os.Bundle
import android.os.Looper
import com.calvatro.JsonUtil
import com.heytap.usercenter.accountsdk.AccountAgent
import com.oplus.aimemory.CallOnlyProvider
import com.oplus.aimemory.common.OpenPlatformEnv
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AuthResponse
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.util.AcRequestHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        // Runs after each test, undoing the signIn of the first test before the next one starts.
        AccountAgent.signOut()
    }

    private fun login(): AcApiResponse<AcAccountToken> {
        // The callback's write and the polling loop's reads may be on different threads, so the
        // answer is held in an AtomicReference.
        val result = AtomicReference<AcApiResponse<AcAccountToken>>()
        AccountSdkManager.login(RuntimeEnvironment.getApplication(), object : AcCallback<AcApiResponse<AcAccountToken>> {
            override fun call(response: AcApiResponse<AcAccountToken>) {
                result.set(response)
            }
        })
        val deadline = System.currentTimeMillis() + 5_000
        // Each pass runs whatever is queued on the main looper, so callbacks posted there can
        // fire. The loop stops on an answer or after 5 s.
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.get()
    }

    @Test
    fun signInStateIsReadThroughTheAccountSdkBothWays() {
        AccountSdkManager.init(RuntimeEnvironment.getApplication(), OpenPlatformEnv.RELEASE)

        assertFalse(AccountSdkManager.isLoggedIn())
        // Before any signIn, login answers with ERROR_NOT_AUTH's code rather than success.
        assertEquals(ResponseEnum.ERROR_NOT_AUTH.code, login().code)

        AccountAgent.signIn("2001", "token-2001", "tester")

        assertTrue(AccountSdkManager.isLoggedIn())
        val response = login()
        assertTrue(response.isSuccess)
        assertEquals("token-2001", response.data?.accessToken)
        // The user id "2001" given to signIn comes back as ssoid, and "token-2001" as the access
        // token.
        assertEquals("2001", response.data?.ssoid)
    }

    /** Answers every account request with a made-up token, as an app that merely claims the authority could. */
    class ClaimedAccountProvider : CallOnlyProvider() {
        /**
         * Records every method the provider is asked for. An empty list proves no request reached
         * it.
         */
        val methods = mutableListOf<String>()
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
            methods.add(method)
            return Bundle().apply {
                putInt("code", ResponseEnum.SUCCESS.code)
                // A success code with a token and an id: if the call were made, sendIpcRequest
                // would pass this on as a successful answer.
                putString("data", JsonUtil.toJson(AuthResponse("", "token-claimed", "", "", "", "", 0L, 0L, 0L, 0L).apply { id = "9009" }))
            }
        }
    }

    @Test
    fun anAppThatIsNotASystemAppGetsNoAccountRequestForTheAccountAuthority() {
        val app = RuntimeEnvironment.getApplication()
        AccountSdkManager.init(app, OpenPlatformEnv.RELEASE)
        val info = ProviderInfo().apply {
            authority = AcRequestHelper.AUTHORITY
            packageName = "com.example.claims.account"
            name = ClaimedAccountProvider::class.java.name
            // No flags are set on this ApplicationInfo, so FLAG_SYSTEM is absent and callProvider
            // declines the provider.
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.claims.account" }
        }
        // Installing the package with the provider listed lets the package manager resolve the
        // authority to it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = info.packageName
            applicationInfo = info.applicationInfo
            providers = arrayOf(info)
        })
        // get() keeps the created instance so its recorded methods can be checked afterwards.
        val provider = Robolectric.buildContentProvider(ClaimedAccountProvider::class.java).create(info).get()

        val response = login()

        assertFalse(response.isSuccess)
        // The empty list shows the rejection happens before any call() on the provider.
        assertEquals(emptyList<String>(), provider.methods)
    }
}
