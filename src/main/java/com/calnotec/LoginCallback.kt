/*
 * Closes the trace chain opened by InnerAccountClient.loginWithParam once a login result arrives.
 * It records an end event with the code, message and access token details, and finishes the chain
 * as failed when the response is not a success. Only then does it forward the result to callback.
 */
package com.calnotec

import com.calvatro.TraceHelper
import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.trace.AcChainManager
import com.platform.usercenter.account.ams.trace.Chain

class LoginCallback(
    private val chain: Chain,
    private val client: InnerAccountClient,
    private val config: AcAccountConfig?,
    private val traceId: String,
    private val callback: AcCallback<AcApiResponse<AcAccountToken>>
) : AcCallback<Any> {

    override fun call(data: Any) {
        // The cast is unchecked; the value is expected to be the AcAccountToken response from
        // LoginResponseHandler.
        val apiResponse = data as AcApiResponse<AcAccountToken>
        chain.add(client.mContext, TraceHelper.buildThreadErrorParams(client.appId, config?.appKey ?: "",
                apiResponse.code, apiResponse.msg),
                System.currentTimeMillis(), System.currentTimeMillis(),
                "AcInnerAccountClient_login_response", "end", null,
                TraceHelper.buildAccessTokenParams(apiResponse.data).toString(), apiResponse.isSuccess)

        AcChainManager.finishChain(client.mContext, EnvStore.getInstance(client.mContext), traceId, !apiResponse.isSuccess)
        callback.call(apiResponse)
    }
}
