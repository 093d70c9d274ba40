/*
 * Logs a login result with its code, app id and trace id. It converts the AuthResponse through
 * client.convertAuthResponse and hands the AcAccountToken response to the executor's inner
 * callback.
 */
package com.calnotec

import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AuthResponse

class LoginResponseHandler(
    private val client: InnerAccountClient,
    private val traceId: String,
    private val innerCallback: AcCallback<Any>
) : (AcApiResponse<AuthResponse>) -> Unit {
    override fun invoke(res: AcApiResponse<AuthResponse>) {
        AcLogger.logWithTrace(StringBuilder().append("login response ").append(res.code)
                .append(", appId: ").append(client.appId).append(", traceId: "), traceId, "AcInnerAccountClient")
        innerCallback.call(client.convertAuthResponse(res))
    }
}
