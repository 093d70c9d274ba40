/*
 * Drives cloud-account sign-in. checkAccountLogin reads the cached token and falls back to an
 * interactive login when there is no token, or it is unauthorized or expired; otherwise it
 * verifies the token through the verification SDK. Both paths end in onResult. On success,
 * onResult still confirms that the local account entity carries an auth token or ssoid, and asks
 * the account agent for the signed-in account when it does not. Results reach the caller as a
 * Boolean plus an Int error code, with 1 as the generic failure, and lastResultCode is state
 * shared by the token lookup and each verification.
 */
package com.oplus.aimemory.cloudkit.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.heytap.usercenter.accountsdk.AccountAgent
import com.heytap.usercenter.accountsdk.http.AccountNameTask
import com.heytap.usercenter.accountsdk.model.AccountEntity
import com.heytap.usercenter.accountsdk.model.SignInAccount
import com.calvatro.bq
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.account.AccountSdkManager
import com.oplus.aimemory.cloudkit.CloudKitManager
import com.oplus.aimemory.cloudkit.common.VerifySysCallbackImpl
import com.oplus.aimemory.debug.AiMemoryLog
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

object CloudKitAccountUtil {

    private const val TAG = "CloudKitAccountUtil"

    /**
     * Last code from the token lookup or the verification callback; it starts at 0 and is
     * overwritten on each call.
     */
    private var lastResultCode: Int = 0

    /**
     * 优先检测是否已经有账号，无则登录，有则校验Token
     */
    fun checkAccountLogin(activity: FragmentActivity?, callback: (Boolean, Int?) -> Unit) {
        // With a null activity nothing is launched and the callback never fires. The lookup runs
        // on Dispatchers.Default and is cancelled with the activity's lifecycle.
        activity?.lifecycleScope?.launch(Dispatchers.Default) verify@{
            val result = AccountSdkManager.getAccountToken()
            AiMemoryLog.debug(TAG, "checkAccountLogin: $result")
            val acAccountToken = result.data
            lastResultCode = result.code
            // lastResultCode was just set from result.code, so both code checks test the same
            // value. For example, a result carrying NET_ACCOUNT_EXPIRED still takes the login path
            // even when a token is present.
            if (acAccountToken == null || ResponseEnum.ERROR_NOT_AUTH.code == result.code || lastResultCode == ResponseEnum.NET_ACCOUNT_EXPIRED.code) {
                login(activity) { isLogin, errorCode ->
                    onResult(activity, callback, isLogin, errorCode)
                }
                return@verify
            }
            // Only a successful result with a token reaches verification, which also re-checks
            // cloud state on success. A failed result with a token reports errorCode 1.
            if (result.isSuccess) {
                CloudKitManager.onAccountLogin(acAccountToken.ssoid)
                verifyAccountToken(
                    activity,
                    acAccountToken.accessToken.toString(),
                    { res, errorCode ->
                        onResult(activity, callback, res, errorCode)
                    },
                    true
                )
            } else {
                onResult(activity, callback, isLogin = false, errorCode = 1)
            }
        }
    }

    /**
     * Every checkAccountLogin outcome goes through here; failures pass straight to the caller with
     * their code.
     */
    private fun onResult(activity: FragmentActivity, callback: (Boolean, Int?) -> Unit, isLogin: Boolean, errorCode: Int?) {
        AiMemoryLog.infoLazy(TAG) { "checkAccountLogin: onResult isLogin:$isLogin, errorCode:$errorCode" }
        if (isLogin) {
            var accountEntity = getAccountEntity()
            AiMemoryLog.info(TAG, "checkAccountLogin: accountEntity=$accountEntity")
            // A local entity with a non-empty authToken or ssoid is enough. Otherwise the
            // signed-in account is requested, and its isLogin replaces the earlier true.
            if (accountEntity != null && accountEntity.hasAuthOrSsoid()) {
                callback(isLogin, errorCode)
                return
            }
            reqSignInAccount(activity) { account ->
                AiMemoryLog.info(TAG, "checkAccountLogin: accountEntity=$accountEntity")
                callback(account.isLogin, errorCode)
            }
            return
        }
        callback(isLogin, errorCode)
    }

    /**
     * 获取用户信息
     */
    fun getAccountEntity(): AccountEntity? = AccountAgent.getAccountEntity(AppContextHolder.getContext(), "")

    fun getToken(): String? = AccountAgent.getToken(AppContextHolder.getContext(), "")

    /**
     * 判断是否已登录
     */
    fun isLogin(): Boolean = AccountAgent.isLogin(AppContextHolder.getContext(), "")

    /**
     * True only when both the account SDK manager and the account agent report a login.
     */
    fun isLoggedIn(): Boolean {
        return AccountSdkManager.isLoggedIn() && isLogin()
    }

    private fun AccountEntity.hasAuthOrSsoid(): Boolean {
        return authToken.isNotEmpty() || ssoid.isNotEmpty()
    }

    /**
     * 账号登陆
     */
    fun login(activity: FragmentActivity, callback: (Boolean, Int?) -> Unit) {
        AiMemoryLog.info(TAG, "login: ")
        AccountSdkManager.login(activity, object : AcCallback<AcApiResponse<AcAccountToken>> {
            override fun call(response: AcApiResponse<AcAccountToken>) {
                AiMemoryLog.info(TAG, "login#callback: $response")
                val acAccountToken = response.data
                // A missing token and an unsuccessful response both map to the generic code 1.
                if (acAccountToken == null || !response.isSuccess) {
                    callback.invoke(false, 1)
                    return
                }
                CloudKitManager.onAccountLogin(acAccountToken.ssoid)
                // Cloud state must pass before verification. Codes 2, 3 and 4 from it are passed
                // on unchanged, and any other failure becomes 1.
                SyncSwitchManager.judgeCloudState { isPassVerify, errorCode ->
                    if (isPassVerify) {
                        verifyAccountToken(activity, acAccountToken.accessToken, callback, false)
                    } else if (errorCode == 2) {
                        callback(false, 2)
                    } else if (errorCode == 3) {
                        callback(false, 3)
                    } else if (errorCode == 4) {
                        callback(false, 4)
                    } else {
                        callback(false, 1)
                    }
                }
            }
        })
    }

    /**
     * 请求获取账号
     */
    private fun reqSignInAccount(activity: FragmentActivity, callback: (SignInAccount) -> Unit) {
        AccountAgent.reqSignInAccount(activity,"",object : AccountNameTask.onReqAccountCallback<SignInAccount> {
            override fun onReqStart() {
                AiMemoryLog.info(TAG, "reqSignInAccount: onReqStart")
            }

            override fun onReqLoading() {
                AiMemoryLog.info(TAG, "reqSignInAccount: onReqLoading")
            }

            override fun onReqFinish(signInAccount: SignInAccount) {
                AiMemoryLog.info(TAG, "reqSignInAccount: onReqFinish $signInAccount")
                callback.invoke(signInAccount)
            }
        })
    }

    /**
     * 校验AcAccountToken信息
     */
    private fun verifyAccountToken(activity: FragmentActivity, token: String, callback: (Boolean, Int?) -> Unit, needCheckOCloudState : Boolean) {
        AiMemoryLog.info(TAG, "verify: ")
        // The errorCode handed on is always 1, even on success, so callers must read the Boolean.
        // The callback runs before lastResultCode is updated.
        val accountCallback = VerifySysCallbackImpl { code ->
            AiMemoryLog.info(TAG, "verify: callback code=$code")
            val success = code == ResponseEnum.SUCCESS.code
            val errorCode = 1
            callback.invoke(success, errorCode)
            lastResultCode = code
            // Only the checkAccountLogin path requests this follow-up cloud-state check; login
            // already checks cloud state before it verifies.
            if(needCheckOCloudState && code == ResponseEnum.SUCCESS.code) {
                SyncSwitchManager.judgeCloudState()
            }
        }
        AiMemoryLog.info(TAG, "verify: start")
        AccountSdkManager.verify(activity, token, accountCallback)
    }

    /**
     * 获取userID
     */
    fun getUserId(): String {
        return bq.getInstance().d().e()
    }
}
