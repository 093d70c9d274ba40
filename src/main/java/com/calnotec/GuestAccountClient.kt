/*
 * Implements AccountApi for a state with no account. Every callback method calls its callback at
 * once, on the caller's thread, with an ERROR_NOT_AUTH response; every synchronous method returns
 * that response or false. Nothing is stored and nothing is sent to the account app, so calls can
 * repeat in any order. Only getAccountInfo and login write a log line.
 */
package com.calnotec

import android.content.Context
import com.calvatro.AccountApi
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.bean.AcLoginParam
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.util.AcLogUtil

/**
 * Client for guest mode: there is no account, so each call answers ERROR_NOT_AUTH.
 */
object GuestAccountClient : AccountApi {
    private const val TAG = "AcGuestAccountClient"

    /**
     * Built fresh on each call from ERROR_NOT_AUTH's code and remark, with no data; the type
     * parameter only fits the response to each method's signature.
     */
    private fun <T> notAuth(): AcApiResponse<T> =
        AcApiResponse(ResponseEnum.ERROR_NOT_AUTH.code, ResponseEnum.ERROR_NOT_AUTH.remark)

    override fun getAccountInfo(callback: AcCallback<AcApiResponse<AcAccountInfo>>) {
        AcLogUtil.i(TAG, "getAccountInfo in guest mode")
        callback.call(notAuth())
    }

    override fun getAccountToken(): AcApiResponse<AcAccountToken> = notAuth()

    override fun getAccountTokenAsync(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        callback.call(notAuth())
    }

    override fun getH5Token(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        callback.call(notAuth())
    }

    override fun getId(): AcApiResponse<String> = notAuth()

    override fun getSdkToken(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        callback.call(notAuth())
    }

    override fun isTokenExist(): Boolean = false

    override fun login(context: Context, isShowPage: Boolean, callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        AcLogUtil.i(TAG, "login in guest mode")
        callback.call(notAuth())
    }

    override fun loginWithParam(
        context: Context,
        isShowPage: Boolean,
        param: AcLoginParam?,
        callback: AcCallback<AcApiResponse<AcAccountToken>>
    ) {
        callback.call(notAuth())
    }

    override fun refreshToken(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        callback.call(notAuth())
    }

    /**
     * No environment switch happens; false is returned whatever env or isOpOverSea holds.
     */
    override fun switchEnv(env: Int, isOpOverSea: Boolean?): Boolean = false
}
