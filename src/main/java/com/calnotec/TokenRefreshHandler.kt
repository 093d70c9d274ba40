/*
 * Completes a token refresh by logging the response and saving any returned AuthResponse through
 * AcRequestHelper.saveToken for appId. It then records the response in the ApiResponseCache under
 * a key scoped to appId and forwards it to the wrapped callback.
 */
package com.calnotec

import android.content.Context
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AuthResponse
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcRequestHelper

internal class TokenRefreshHandler(
    private val traceId: String,
    private val context: Context,
    private val appId: String,
    private val feqController: ApiResponseCache,
    private val callback: (AcApiResponse<AuthResponse>) -> Unit
) : (AcApiResponse<AuthResponse>) -> Unit {
    override fun invoke(authResp: AcApiResponse<AuthResponse>) {
        AcLogUtil.i(
            "AcRefreshTokenApi",
            "refreshToken response code: " +
                    "${authResp.code}, data is null? " +
                    "${authResp.data == null}, " +
                    "traceId: $traceId"
        )

        // 保存刷新后返回的token
        authResp.data?.let {
            AcRequestHelper.saveToken(context, it, appId)
        }

        // Stored even when the code shows failure or the data is null, so the cache keeps the
        // latest response of any outcome.
        feqController.put("${appId}_refresh_token_api", authResp)

        callback(authResp)
    }

}
