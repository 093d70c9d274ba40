/*
 * Adapts the account SDK's AccountAgent to the BaseAccountApi contract through one process-wide
 * instance. Most requests go through the shared AsyncApiInvoker, each with a request name, a fresh
 * trace id and the caller's callback. Sign-in and token lookups hand AccountAgent a callback built
 * by createAccountNameCallback. Sign-in first re-initialises the agent's config through
 * applySdkConfig so that the showUI choice applies. getAccountToken wraps the async token path as
 * a blocking call for worker threads, while getId and isTokenExist query AccountAgent directly.
 */
package com.calnotec

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.WorkerThread
import com.heytap.usercenter.accountsdk.AccountAgent
import com.heytap.usercenter.accountsdk.AccountAgentClient
import com.heytap.usercenter.accountsdk.AccountSDKConfig
import com.calvatro.AsyncApiInvoker
import com.calvatro.TraceHelper
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.bean.AcLoginParam
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcThreadPoolUtils

@Suppress("MemberVisibilityCanBePrivate")
internal class AcOldAccountClient(var context: Context) : BaseAccountApi(context) {

    /**
     * Shared by every async request of this client; getAccountToken also uses its timeout as the
     * limit for its blocking wait.
     */
    internal val client: AsyncApiInvoker = AsyncApiInvoker(TAG, "")
    companion object {
        private const val TAG = "AcOldAccountClient"

        @SuppressLint("StaticFieldLeak")
        private var instance: AcOldAccountClient? = null

        // Double-checked creation: the context of the first call builds the instance, and later
        // calls get that same instance whatever context they pass.
        fun getInstance(context: Context): AcOldAccountClient {
            return instance ?: synchronized(this) {
                instance ?: AcOldAccountClient(context).also { instance = it }
            }
        }
    }

    /**
     * Stores the agent's current config in sdkConfig, then re-initialises the agent with a copy of
     * that config that carries a ShowAcPageConfig extension for showUI.
     */
    internal fun applySdkConfig(showUI: Boolean) {
        sdkConfig = AccountAgentClient.get().config
        AccountAgentClient.get().init(
            AccountAgentClient.get().config.newBuilder()
                .extension(ShowAcPageConfig(showUI)).create()
        )
    }

    /**
     * Note the argument order: this takes traceId before key, but AccountNameCallback receives key
     * first.
     */
    internal fun createAccountNameCallback(traceId: String, key: String, callback: AcCallback<Any>) =
        AccountNameCallback(key, traceId, this, callback)

    override fun refreshToken(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        val traceId = TraceHelper.getUuid()
        client.executeAsync("REQUEST_REFRESH_TOKEN", traceId, callback, RefreshTokenAction(traceId, this))
    }

    override fun login(context: Context,
                       showUI: Boolean,
                       callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        // Three outcomes. If the account package version is 82300 or higher, or showUI is true, it
        // runs an interactive sign-in through the invoker. Otherwise, an account that is already
        // logged in gets a silent token fetch. Otherwise it answers AUTH_NOT_SHOW_PAGE at once.
        // For example, version 82000 with showUI false and no login returns AUTH_NOT_SHOW_PAGE
        // without calling the invoker.
        if (AccountPackageHelper.getAccountPkgVersion(context) >= 82300 || showUI) {
            val traceId = TraceHelper.getUuid()
            client.executeAsync("REQUEST_AUTH_SIGN_IN", traceId, callback) { innerCallback ->
                applySdkConfig(showUI)
                AccountAgent.reqSignInAccount(
                    context, "",
                    createAccountNameCallback(traceId, "REQUEST_AUTH_SIGN_IN", innerCallback)
                )
            }
        } else if (AccountAgent.isLogin(context, "")) {
            AcLogUtil.i(TAG, "account isLogin, start getAccountToken")
            getAccountTokenAsync(callback)
        } else {
            AcLogUtil.i(TAG, "account isUnLogin, isShowPage needs to be set to true")
            callback.call(AcApiResponse(ResponseEnum.AUTH_NOT_SHOW_PAGE.code, ResponseEnum.AUTH_NOT_SHOW_PAGE.remark, null))
        }
    }

    override fun loginWithParam(context: Context,
                                showUI: Boolean,
                                param: AcLoginParam?,
                                callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        // The login param is ignored; only showUI and callback reach login.
        AcLogUtil.i(TAG, "not support login with param, just common login")
        login(context, showUI, callback)
    }

    private var sdkConfig: AccountSDKConfig? = null

    /**
     * Synchronous and has two failure codes. With no account entity it returns ERROR_NOT_AUTH, and
     * an entity with a null ssoid gives REMOTE_DATA_NULL. Otherwise the ssoid is the data.
     */
    override fun getId(): AcApiResponse<String> {
        val accountEntity = AccountAgent.getAccountEntity(context, "")
        if (accountEntity == null) {
            AcLogUtil.e(TAG, "getId failed! User didn't login")
            return AcApiResponse(ResponseEnum.ERROR_NOT_AUTH.code,
                ResponseEnum.ERROR_NOT_AUTH.remark)
        }
        val ssoid = accountEntity.ssoid
        return if (ssoid == null) {
            AcLogUtil.e(TAG, "getId failed! id is null")
            AcApiResponse(ResponseEnum.REMOTE_DATA_NULL.code, "Id is null")
        } else {
            AcLogUtil.i(TAG, "getId success")
            AcApiResponse(ResponseEnum.SUCCESS.code, data = ssoid)
        }
    }

    override fun getAccountInfo(callback: AcCallback<AcApiResponse<AcAccountInfo>>) {
        // Both branches make the same request. From the main thread, the trace id and the call are
        // moved onto a new thread first.
        if (AcThreadPoolUtils.isMainThread()) {
            AcLogUtil.i(TAG, "run getAccountInfo on new thread")
            AcThreadPoolUtils.runOnNewThread {
                val traceId = TraceHelper.getUuid()
                client.executeAsync("REQUEST_GET_USER_INFO", traceId, callback, AccountInfoRequest(this, traceId))
            }
        } else {
            val traceId = TraceHelper.getUuid()
            client.executeAsync("REQUEST_GET_USER_INFO", traceId, callback, AccountInfoRequest(this, traceId))
        }
    }

    @WorkerThread
    override fun getAccountToken(): AcApiResponse<AcAccountToken> {
        // Refuses the main thread with GET_TOKEN_IN_MAIN_ERROR instead of blocking it.
        if (AcThreadPoolUtils.isMainThread()) {
            AcLogUtil.e(TAG, "getAccountToken error: main thread")
            return AcApiResponse(ResponseEnum.GET_TOKEN_IN_MAIN_ERROR.code, ResponseEnum.GET_TOKEN_IN_MAIN_ERROR.remark, null)
        }

        // Waits on the async variant for up to client.timeout. A null result becomes
        // ERROR_UNKNOWN_INNER_ERROR.
        val res = AcThreadPoolUtils.submitAndWait<AcApiResponse<AcAccountToken>>(client.timeout) {
                // TokenSubmitCallback passes the async result to the submitter, which is what
                // submitAndWait returns.
                TokenSubmitCallback(it).let { cb -> getAccountTokenAsync(cb) }
        } ?: AcApiResponse<AcAccountToken>(ResponseEnum.ERROR_UNKNOWN_INNER_ERROR.code, ResponseEnum.ERROR_UNKNOWN_INNER_ERROR.remark).apply {
            AcLogUtil.e(TAG, "getAccountToken error, data is null")
        }

        return res
    }

    override fun getAccountTokenAsync(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        val traceId = TraceHelper.getUuid()
        client.executeAsync("REQUEST_GET_ACCOUNT", traceId, callback) { innerCallback ->
            val isLogin = AccountAgent.isLogin(context, "")
            AcLogger.logWithTraceId(StringBuilder("getAccountTokenAsync, isLogin? ").append(isLogin).append("，traceId: "), traceId, TAG)
            // When logged out, it answers ERROR_NOT_AUTH through innerCallback and returns before
            // getSignInAccount is called.
            if (!isLogin) {
                innerCallback.call(AcApiResponse(ResponseEnum.ERROR_NOT_AUTH.code, ResponseEnum.ERROR_NOT_AUTH.remark, null))
                return@executeAsync
            }

            AccountAgent.getSignInAccount(
                context, "",
                createAccountNameCallback(traceId, "REQUEST_GET_ACCOUNT", innerCallback)
            )
        }
    }

    override fun isTokenExist(): Boolean {
        // Reports only the agent's login state; no token is read.
        return AccountAgent.isLogin(context, "")
    }

    override fun switchEnv(serverType: Int, openDebug: Boolean?): Boolean {
        // Returns true whatever the superclass call does.
        super.switchEnv(serverType, openDebug)
        return true
    }
}
