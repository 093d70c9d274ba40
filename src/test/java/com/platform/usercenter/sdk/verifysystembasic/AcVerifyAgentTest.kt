package com.platform.usercenter.sdk.verifysystembasic

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import com.calnotec.AccountPackageHelper
import com.platform.usercenter.common.constants.AcConstants
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.sdk.verifysystembasic.callback.VerifySysCallBack
import com.platform.usercenter.sdk.verifysystembasic.data.AcVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyParam
import com.platform.usercenter.standin.AccountServerStandIn
import com.platform.usercenter.ac.env.AccountUrlProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.calnotec.ComponentInfoFlagsProviderShadow
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ComponentInfoFlagsProviderShadow::class])
class AcVerifyAgentTest {

    /** Asks for verification from an activity, against the account server stand-in, and answers its result. */
    private fun verify(): AcVerifyResultData {
        // A new server per call; its URL reaches the SDK through the system property, which the
        // finally block clears, along with stopping the server, even when the wait fails.
        val server = AccountServerStandIn().apply { start() }
        System.setProperty(AccountUrlProvider.SERVER_PROPERTY, server.url())
        try {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val param = VerifyParam.Builder().appId("app-1").userToken("token-1").bizk("k").bizs("s")
                .businessId("biz-1").operateType("VERIFY_TYPE").create()
            // Holds the callback's result so a value set from any thread is seen by the polling
            // loop.
            val result = AtomicReference<AcVerifyResultData>()
            AcVerifyAgent.startVerifyForResult(activity, param, VerifySysCallBack { result.set(it) })
            val deadline = System.currentTimeMillis() + 10_000
            // Up to 10 s, idling the main looper each pass so callbacks posted to it run.
            while (result.get() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            // Null after a timeout; the non-null return type then makes Kotlin throw, failing the
            // test.
            return result.get()
        } finally {
            System.clearProperty(AccountUrlProvider.SERVER_PROPERTY)
            server.stop()
        }
    }

    @Test
    fun withoutAnAccountAppVerificationAnswersNotSupported() {
        val result = verify()
        assertEquals(ResponseEnum.VERIFY_APP_VERSION_NOT_SUPPORT.code, result.code)
        assertEquals("biz-1", result.businessId)
    }

    @Test
    fun anAccountAppWithoutMetaDataAnswersNotSupported() {
        // the device's account app has the verify screen but declares no meta-data at all
        val pkg = AcConstants.getPackageNameNewUserCenterXor8()
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val screen = ActivityInfo().apply { packageName = pkg; name = "$pkg.VerifyActivity" }
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        })
        pm.addActivityIfNotPresent(screen.componentName)
        // The DEFAULT category lets implicit activity intents resolve to this screen, as Android
        // requires for startActivity.
        pm.addIntentFilterForActivity(screen.componentName, IntentFilter(AcConstants.getVerifyActionStr()).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        })
        // Cleared before, so no package name cached by an earlier test is reused, and again after,
        // so later tests do not see this one.
        AccountPackageHelper.cachedPackageName = null
        try {
            val result = verify()
            assertEquals(ResponseEnum.VERIFY_APP_VERSION_NOT_SUPPORT.code, result.code)
            assertEquals("biz-1", result.businessId)
        } finally {
            AccountPackageHelper.cachedPackageName = null
        }
    }
}
