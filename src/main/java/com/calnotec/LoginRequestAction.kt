/*
 * Performs the login request on the InnerAccountClient executor. A shared auth control cache may
 * intercept the call first: STRATEGY_SUCCESS answers with the locally cached auth response, and
 * any other strategy answers with AUTH_CALLED_FREQUENTLY_ERROR. Otherwise it serialises app id,
 * app key, foreground state, isShowPage and the login parameters into an IPC request and records a
 * trace event. It then sends the request with AuthResponseCallback, whose result flows through
 * LoginResponseHandler to the executor's callback.
 */
package com.calnotec

import android.content.Context
import com.calvatro.AdditionalParams
import com.calvatro.AppForegroundMonitor
import com.calvatro.JsonUtil
import com.calvatro.TraceHelper
import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.bean.AcLoginParam
import com.platform.usercenter.account.ams.ipc.AcAuthLoginRequestBean
import com.platform.usercenter.account.ams.ipc.AuthResponse
import com.platform.usercenter.account.ams.ipc.IpcRequest
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.account.ams.trace.AcChainManager
import com.platform.usercenter.common.util.AcEnvUtil
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcRequestHelper
import java.lang.ref.WeakReference

class LoginRequestAction(
    private val context: Context,
    private val client: InnerAccountClient,
    private val traceId: String,
    private val config: AcAccountConfig?,
    private val isShowPage: Boolean,
    private val request: AcLoginParam?
) : (AcCallback<Any>) -> Unit {
    override fun invoke(loginCallback: AcCallback<Any>) {
        // The caller's context is held weakly for the IPC send, while client.mContext serves
        // caches, tracing and environment info.
        val weakContext = WeakReference(context)
        val authCache = client.tokenCache
        val authCtx = client.mContext
        val id = traceId
        // App id and key come from the config and are empty strings when none is registered; the
        // control cache key is then just _auth_api.
        val appId = config?.appId ?: ""
        val appKey = config?.appKey ?: ""
        val showPage = isShowPage
        val req = request
        val handler = LoginResponseHandler(client, traceId, loginCallback)

        // Built once and kept in a static field on LocalAuthApi, so every client shares its
        // success and error strategies.
        val controlCache = LocalAuthApi.legacyCache ?: ApiResponseCache.Builder(authCtx, "authApiControl")
            .addStrategy("STRATEGY_SUCCESS")
            .addStrategy("STRATEGY_ERROR")
            .build().also { LocalAuthApi.legacyCache = it }

        val interceptStrategy = controlCache.getStrategy("${appId}_auth_api")
        if (interceptStrategy != null) {
            AcLogUtil.e("AcAuthApi", "request freq, interrupted by $interceptStrategy , traceId: $id")
            if (interceptStrategy == "STRATEGY_SUCCESS") {
                handler(authCache.getLocalAuthResponse(authCtx, appId))
                return
            }
            handler(AcApiResponse(ResponseEnum.AUTH_CALLED_FREQUENTLY_ERROR.code,
                    ResponseEnum.AUTH_CALLED_FREQUENTLY_ERROR.remark))
            return
        }

        val startTime = System.currentTimeMillis()
        val isForeground = AppForegroundMonitor.getInstance().isForeground
        val reqJson = JsonUtil.toJson(AcAuthLoginRequestBean(appId, appKey, isForeground,
                showPage, null, null, req))

        val request = IpcRequest().apply {
            type = -1001
            // The serialised request travels in callerId, and the trace id travels in extra.
            callerId = reqJson
            extra = id
        }

        AcLogger.logWithTrace(StringBuilder().append("request by isShowPage: ").append(showPage)
                .append(", isForeground: ").append(isForeground).append(", traceId: "), id, "AcAuthApi")
        AcChainManager.addTraceEvent(id, authCtx, TraceHelper.buildThreadParams(appId, appKey),
                startTime, System.currentTimeMillis(), "AcAuthApi_request", null,
                mapOf(AdditionalParams.of("isShowPage", showPage),
                        AdditionalParams.of("isForeground", isForeground)).toString(), null)

        val callback = AuthResponseCallback(id, authCtx, appId, appKey, controlCache, handler)
        AcRequestHelper.sendRequestWithRef(true, authCtx, weakContext, request, AcEnvUtil.getBasicInfo(authCtx).apply {
            bizAppId = appId
            bizAppKey = appKey
        }, AuthResponse::class.java, id, true, callback)
    }
}
