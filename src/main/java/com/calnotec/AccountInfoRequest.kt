/*
 * Works as a function that takes a callback. It checks the login state for the client's context
 * and either answers at once with the not-authorized response, or asks AccountAgent for the
 * signed-in account, passing the callback and traceId to AccountSignInCallback.
 */
package com.calnotec

import com.heytap.usercenter.accountsdk.AccountAgent
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.ResponseEnum

internal class AccountInfoRequest(private val client: AcOldAccountClient, private val traceId: String) :
    (AcCallback<Any>) -> Unit {
    override fun invoke(innerCallback: AcCallback<Any>) {
        val isLogin = AccountAgent.isLogin(client.context, "")
        AcLogger.i("AcOldAccountClient", "realGetAccountInfo, isLogin? $isLogin，traceId: $traceId")
        if (!isLogin) {
            innerCallback.call(
                AcApiResponse<Any>(
                    ResponseEnum.ERROR_NOT_AUTH.code,
                    ResponseEnum.ERROR_NOT_AUTH.remark
                )
            )
            // Returning here keeps the account lookup from also running, so on this path the
            // callback is invoked only once.
            return
        }
        AccountAgent.getSignInAccount(
            client.context, "",
            AccountSignInCallback(traceId, innerCallback)
        )
    }
}
