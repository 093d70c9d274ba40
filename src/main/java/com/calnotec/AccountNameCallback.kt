/*
 * Receives the AccountAgent sign-in result for one request and answers callback once it finishes,
 * either with ERROR_NOT_AUTH or with a SUCCESS that carries an AcAccountToken. key and traceId
 * only label the log lines, and client is consulted only for a fallback ssoid.
 */
package com.calnotec

import com.heytap.usercenter.accountsdk.http.AccountNameTask
import com.heytap.usercenter.accountsdk.model.SignInAccount
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.ResponseEnum

/**
 * Turns the AccountAgent's sign-in answer into the token response of request [key].
 */
internal class AccountNameCallback(
    private val key: String,
    private val traceId: String,
    private val client: AcOldAccountClient,
    private val callback: AcCallback<Any>
) : AccountNameTask.onReqAccountCallback<SignInAccount> {

    override fun onReqStart() {
        AcLogger.i("AcOldAccountClient", "$key onReqStart, traceId: $traceId")
    }

    override fun onReqLoading() {
        AcLogger.i("AcOldAccountClient", "$key onReqLoading, traceId: $traceId")
    }

    override fun onReqFinish(result: SignInAccount?) {
        AcLogger.i("AcOldAccountClient", "$key onReqFinish, isLogin: ${result?.isLogin}, traceId: $traceId")
        // A null result, a result that is not logged in, or a null or empty token all give
        // ERROR_NOT_AUTH with no data.
        if (result == null || !result.isLogin || result.token.isNullOrEmpty()) {
            callback.call(AcApiResponse<AcAccountToken>(ResponseEnum.ERROR_NOT_AUTH.code, ResponseEnum.ERROR_NOT_AUTH.remark))
            return
        }
        // The ssoid comes from userInfo, else from client.getId(), else is empty, so the token
        // never holds a null ssoid.
        val ssoid = result.userInfo?.ssoid ?: client.getId().data ?: ""
        val token = AcAccountToken(result.token, result.deviceId ?: "", ssoid, null, result.userInfo?.country, null)
        callback.call(AcApiResponse(ResponseEnum.SUCCESS.code, ResponseEnum.SUCCESS.remark, token))
    }
}
