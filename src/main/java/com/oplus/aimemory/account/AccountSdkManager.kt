/*
 * Sets up the account SDKs and routes all account calls through one process-wide object. init
 * registers AcAccountManager with the app id and key, switches the client to the given environment
 * and to whether the build is domestic, sends SDK logs to AiMemoryLog with SDK debug off, then
 * initialises AccountAgentClient with the matching environment. login, getAccountToken and verify
 * each look up the AcAccountManager client by the same app id that init registered, and verify
 * also fills its request from OpenPlatformConfig.
 */
package com.oplus.aimemory.account

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.heytap.usercenter.accountsdk.AccountAgentClient
import com.heytap.usercenter.accountsdk.AccountSDKConfig
import com.oplus.aimemory.common.OpenPlatformConfig
import com.oplus.aimemory.common.OpenPlatformEnv
import com.oplus.aimemory.common.RegionUtils
import com.oplus.aimemory.debug.AiMemoryLog
import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.AcAccountManager
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.common.constants.AccountLoginStatus
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.IAcLogImpl
import com.platform.usercenter.sdk.verifysystembasic.AcVerifyAgent
import com.platform.usercenter.sdk.verifysystembasic.callback.VerifySysCallBack
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyParam

/**
 * AiMemory 账号SDK出口
 * 全局初始化 AcAccountManager 和 AccountAgentClient
 * 后续所有账号相关调用都走此对象
 */
object AccountSdkManager {
    private const val TAG = "AccountSdkManager"

    /**
     * 初始化账号SDK
     */
    @JvmStatic
    fun init(context: Context, env: OpenPlatformEnv) {
        AiMemoryLog.info(TAG, "initAccountSdk: $env")

        // 1. 初始化 AcAccountManager（用于登录/校验）
        val config = AcAccountConfig.Builder()
            .setAppId(OpenPlatformConfig.getAppId())
            .setAppKey(OpenPlatformConfig.getAppKey())
            .create()
        // Runs before step 2 because switchEnv acts on the client that getAcClient fetches from
        // AcAccountManager by this same app id.
        AcAccountManager.init(context, config)

        // 2. 切换账号环境
        getAcClient()
            .switchEnv(env.value, RegionUtils.isDomesticBuild())

        // 3. 设置日志
        AcLogUtil.switchDebug(false)
        // logImpl is set when this object is first loaded, before init can be called, so declaring
        // it lower down does not leave it null here.
        AcLogUtil.setLogImpl(logImpl)

        // 4. 初始化 AccountAgentClient（用于获取用户信息）
        val builder = AccountSDKConfig.Builder().context(context)
        // Maps each of the three environments to the AccountAgentClient environment of the same
        // name, matching the switchEnv call in step 2.
        when (env) {
            OpenPlatformEnv.TEST1 -> builder.env(AccountSDKConfig.ENV.ENV_TEST_1)
            OpenPlatformEnv.TEST3 -> builder.env(AccountSDKConfig.ENV.ENV_TEST_3)
            OpenPlatformEnv.RELEASE -> builder.env(AccountSDKConfig.ENV.ENV_RELEASE)
        }
        AccountAgentClient.get().init(builder.create())
    }

    private val logImpl = object : IAcLogImpl {
        override fun i(tag: String, msg: String) = AiMemoryLog.info(tag, msg)
        // Debug lines go to debugWithThrowable, while info, warn and error map one to one onto
        // AiMemoryLog.
        override fun d(tag: String, msg: String) = AiMemoryLog.debugWithThrowable(tag, msg)
        override fun w(tag: String, msg: String) = AiMemoryLog.warn(tag, msg)
        override fun e(tag: String, msg: String) = AiMemoryLog.error(tag, msg)
    }

    /**
     * 发起登录，结果通过 callback 返回
     */
    @JvmStatic
    fun login(context: Context, callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        getAcClient().login(context, true, callback)
    }

    /**
     * 获取 token
     */
    fun getAccountToken(): AcApiResponse<AcAccountToken> {
        return getAcClient().getAccountToken()
    }

    fun isLoggedIn(): Boolean {
        // Any status other than LOGIN counts as logged out.
        return AcAccountManager.getAccountLoginStatus() == AccountLoginStatus.LOGIN
    }

    /**
     * 触发验证
     */
    fun verify(activity: FragmentActivity, token: String, callback: VerifySysCallBack) {
        // The app id and token identify the user, the app key, client id and client secret fill
        // bizk, bizs and businessId, and the operation type is the fixed VERIFY_TYPE.
        val param = VerifyParam.Builder()
            .appId(OpenPlatformConfig.getAppId()).userToken(token).bizk(OpenPlatformConfig.getAppKey())
            .bizs(OpenPlatformConfig.getClientId())
            .businessId(OpenPlatformConfig.getClientSecret())
            .operateType("VERIFY_TYPE").create()

        AiMemoryLog.debugWithThrowable(TAG, "verify: $param")

        AcVerifyAgent.startVerifyForResult(activity, param, callback)
    }

    /**
     * Fetched on every call rather than cached, so it reflects whatever client AcAccountManager
     * holds for the current app id.
     */
    private fun getAcClient() = AcAccountManager.getClient(getAppId())
    private fun getAppId(): String = OpenPlatformConfig.getAppId()
}
