/*
 * Ends the trace chain opened by InnerAccountClient.doRefreshToken. It casts the executor's result
 * to an AcAccountToken response and adds an end event with code, message and access token details.
 * The chain is finished with a failure flag when the response is not a success, and only then is
 * the response forwarded to callback. The event uses the context passed in, while the chain is
 * finished with client.mContext.
 */
package com.calnotec

import android.content.Context
import com.calvatro.TraceHelper
import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.trace.AcChainManager
import com.platform.usercenter.account.ams.trace.Chain

class RefreshTokenCallback(
    private val chain: Chain,
    private val context: Context,
    private val client: InnerAccountClient,
    private val config: AcAccountConfig?,
    private val traceId: String,
    private val callback: AcCallback<AcApiResponse<AcAccountToken>>
) : AcCallback<Any> {


    override fun call(data: Any) {
        val apiResponse = data as AcApiResponse<AcAccountToken>
        chain.add(context, TraceHelper.buildThreadErrorParams(client.appId, config?.appKey ?: "",
                apiResponse.code, apiResponse.msg),
                System.currentTimeMillis(), System.currentTimeMillis(),
                "AcInnerAccountClient_refreshToken_response", "end", null,
                TraceHelper.buildAccessTokenParams(apiResponse.data).toString(), apiResponse.isSuccess)

        AcChainManager.finishChain(client.mContext, EnvStore.getInstance(client.mContext), traceId, !apiResponse.isSuccess)
        callback.call(apiResponse)
    }
}
