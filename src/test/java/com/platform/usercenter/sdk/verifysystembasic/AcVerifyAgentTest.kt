package com.platform.usercenter.sdk.verifysystembasic

import android.app.Activity
import android.os.Looper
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
import org.robolectric.annotation.Config
import com.calnotec.ComponentInfoFlagsProviderShadow
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ComponentInfoFlagsProviderShadow::class])
class AcVerifyAgentTest {

    @Test
    fun withoutAnAccountAppVerificationAnswersNotSupported() {
        val server = AccountServerStandIn().apply { start() }
        System.setProperty(AccountUrlProvider.SERVER_PROPERTY, server.url())
        try {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val param = VerifyParam.Builder().appId("app-1").userToken("token-1").bizk("k").bizs("s")
                .businessId("biz-1").operateType("VERIFY_TYPE").create()
            val result = AtomicReference<AcVerifyResultData>()
            AcVerifyAgent.startVerifyForResult(activity, param, VerifySysCallBack { result.set(it) })
            val deadline = System.currentTimeMillis() + 10_000
            while (result.get() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals(ResponseEnum.VERIFY_APP_VERSION_NOT_SUPPORT.code, result.get().code)
            assertEquals("biz-1", result.get().businessId)
        } finally {
            System.clearProperty(AccountUrlProvider.SERVER_PROPERTY)
            server.stop()
        }
    }
}
