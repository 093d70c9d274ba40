/*
 * Logs the profile result code with the app id and trace id. It then passes the unchanged
 * AcAccountInfo response to the executor's inner callback, which InnerAccountClient.getAccountInfo
 * supplied.
 */
package com.calnotec

import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AcAccountInfo

class AccountInfoResponseHandler(
    private val client: InnerAccountClient,
    private val traceId: String,
    private val innerCallback: AcCallback<Any>
) : (AcApiResponse<AcAccountInfo>) -> Unit {
    override fun invoke(res: AcApiResponse<AcAccountInfo>) {
        AcLogger.logWithTrace(StringBuilder().append("getAccountInfo response ").append(res.code)
                .append(", appId: ").append(client.appId).append(", traceId: "), traceId, "AcInnerAccountClient")
        innerCallback.call(res)
    }
}
