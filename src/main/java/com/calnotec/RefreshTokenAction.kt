/*
 * Checks foreground state first and login state second, so a backgrounded app gets
 * ERROR_JUMP_IN_BACKGROUND even when logged out. When both checks pass, it applies the SDK config
 * and starts AccountAgent.reqSignInAccount with a callback keyed REQUEST_REFRESH_TOKEN.
 */
package com.calnotec

import com.heytap.usercenter.accountsdk.AccountAgent
import com.calvatro.AppForegroundMonitor
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.util.AcLogUtil

/**
 * refreshToken body run through executeAsync. Each early exit answers innerCallback directly.
 * Otherwise innerCallback goes to the account-name callback.
 */
internal class RefreshTokenAction(
    private val traceId: String,
    private val client: AcOldAccountClient
) : (AcCallback<Any>) -> Unit{
    override fun invoke(innerCallback: AcCallback<Any>) {
        // 应用在后台时不刷新token，直接返回错误
        if (!AppForegroundMonitor.getInstance().isForeground()) {
            AcLogUtil.e("AcOldAccountClient",
                "refreshToken failed, app is in background，traceId: $traceId")
            // The response carries no data, and its message is a fixed text rather than the enum's
            // remark.
            innerCallback.call(AcApiResponse<Any>(ResponseEnum.ERROR_JUMP_IN_BACKGROUND.code, "Can't refresh token in background"))
            return
        }

        val isLogin = AccountAgent.isLogin(client.context, "")
        AcLogger.logWithTraceId(StringBuilder("refreshToken, isLogin? ").append(isLogin).append("，traceId: "), traceId, "AcOldAccountClient")
        if (!isLogin) {
            innerCallback.call(AcApiResponse<Any>(ResponseEnum.ERROR_NOT_AUTH.code, ResponseEnum.ERROR_NOT_AUTH.remark))
            return
        }

        // Re-inits the SDK with showUI false before the sign-in request.
        client.applySdkConfig(false)
        // invoke does not wait for the request; innerCallback is answered by the callback passed
        // here, not by this method.
        AccountAgent.reqSignInAccount(client.context, "", client.createAccountNameCallback(traceId, "REQUEST_REFRESH_TOKEN", innerCallback))
    }
}
