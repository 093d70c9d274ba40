/*
 * Every operation either returns an AcApiResponse or a Boolean at once, or answers through an
 * AcCallback. The interface fixes only signatures: nothing in it says on which thread or how soon
 * a callback runs.
 */
package com.calvatro

import android.content.Context
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.bean.AcLoginParam
import com.platform.usercenter.account.ams.ipc.AcAccountInfo

/**
 * The account client API (AcAccountManager.getClient). Also named IAccountClient by older callers.
 */
interface AccountApi {
    fun getAccountInfo(callback: AcCallback<AcApiResponse<AcAccountInfo>>)

    fun getAccountToken(): AcApiResponse<AcAccountToken>

    fun getAccountTokenAsync(callback: AcCallback<AcApiResponse<AcAccountToken>>)

    fun getH5Token(callback: AcCallback<AcApiResponse<AcAccountToken>>)

    fun getId(): AcApiResponse<String>

    fun getSdkToken(callback: AcCallback<AcApiResponse<AcAccountToken>>)

    fun isTokenExist(): Boolean

    fun login(context: Context, isShowPage: Boolean, callback: AcCallback<AcApiResponse<AcAccountToken>>)

    /**
     * param may be null; login takes no param at all.
     */
    fun loginWithParam(
        context: Context,
        isShowPage: Boolean,
        param: AcLoginParam?,
        callback: AcCallback<AcApiResponse<AcAccountToken>>
    )

    fun refreshToken(callback: AcCallback<AcApiResponse<AcAccountToken>>)

    fun switchEnv(env: Int, isOpOverSea: Boolean?): Boolean
}
