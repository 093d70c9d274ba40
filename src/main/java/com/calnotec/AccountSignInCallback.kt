/*
 * Converts the AccountAgent sign-in result into an AcAccountInfo response and calls callback
 * exactly once, in onReqFinish; the start and loading events do nothing.
 */
package com.calnotec

import com.heytap.usercenter.accountsdk.http.AccountNameTask
import com.heytap.usercenter.accountsdk.model.SignInAccount
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.account.ams.ipc.ResponseEnum

/**
 * Turns the AccountAgent's sign-in answer into the account-info response.
 */
class AccountSignInCallback(
    private val traceId: String,
    private val callback: AcCallback<Any>
) : AccountNameTask.onReqAccountCallback<SignInAccount> {

    override fun onReqStart() {
    }

    override fun onReqLoading() {
    }

    override fun onReqFinish(result: SignInAccount?) {
        AcLogger.i("AcOldAccountClient", "getAccountInfo finish, isLogin: ${result?.isLogin}, traceId: $traceId")
        val info = result?.userInfo
        // The token is not checked here, unlike in AccountNameCallback; a logged-in result still
        // fails with ERROR_NOT_AUTH when userInfo is missing.
        if (result == null || !result.isLogin || info == null) {
            callback.call(AcApiResponse<AcAccountInfo>(ResponseEnum.ERROR_NOT_AUTH.code, ResponseEnum.ERROR_NOT_AUTH.remark))
            return
        }
        // The five fields are copied from userInfo as they are, nulls included.
        callback.call(
            AcApiResponse(
                ResponseEnum.SUCCESS.code, ResponseEnum.SUCCESS.remark,
                AcAccountInfo(info.ssoid, info.accountName, info.userName, info.avatarUrl, info.country)
            )
        )
    }
}
