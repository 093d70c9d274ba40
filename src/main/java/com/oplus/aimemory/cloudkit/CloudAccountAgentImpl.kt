/*
 * Supplies the cloud sync SDK with the signed-in account and answers its logout data request.
 * onStart reads the token, account entity and login state from CloudKitAccountUtil, stores the
 * user id in CloudKitSettings and passes the result to the callback, while deleteLogoutData only
 * logs.
 */
package com.oplus.aimemory.cloudkit

import android.content.Context
import com.heytap.cloudkit.libcommon.provider.LogoutDeleteDataResult
import com.calvatro.AccountCallback
import com.calvatro.LogoutDataHandler
import com.calvatro.UserInfo
import com.oplus.aimemory.cloudkit.utils.CloudKitAccountUtil
import com.oplus.aimemory.cloudkit.utils.CloudKitSettings
import com.oplus.aimemory.debug.AiMemoryLog

class CloudAccountAgentImpl(
    private val appContext: Context,
    private val accountAppCode: String
) : LogoutDataHandler {
    /**
     * Token and login state are filled on every call, but user id, name and avatar stay unset when
     * there is no account entity.
     */
    override fun onStart(callback: AccountCallback) {
        AiMemoryLog.debug(logTag, "getSignInAccount: ")
        val userInfo = UserInfo().apply {
            token = CloudKitAccountUtil.getToken()
            val accountEntity = CloudKitAccountUtil.getAccountEntity()
            if (accountEntity != null) {
                userId = accountEntity.ssoid
                username = accountEntity.accountName
                avatar = accountEntity.avatar
            } else {
                AiMemoryLog.info(logTag, "getSignInAccount: getAccountEntity is null")
            }
            isLogin = CloudKitAccountUtil.isLogin()
        }
        AiMemoryLog.debug(logTag, "getSignInAccount: $userInfo")
        // Overwritten on each call, with an empty fallback when no user id was found.
        CloudKitSettings.settingsRecordId = userInfo.userId ?: ""
        callback.onResult(userInfo)
    }

    override fun onFinish(callback: AccountCallback) {
    }

    /**
     * Returns a success result whatever isDeleteData is.
     */
    override fun deleteLogoutData(isDeleteData: Boolean): LogoutDeleteDataResult {
        AiMemoryLog.debug(logTag, "deleteSyncDataByLogout: isDeleteData: $isDeleteData")
        return LogoutDeleteDataResult.newSuccessResult()
    }

    companion object {
        private const val logTag = "CloudAccountAgentImpl"
    }
}
