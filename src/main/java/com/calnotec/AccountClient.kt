/*
 * Routes each AccountApi call to one of three backends, chosen again on every call: a guest client
 * when either account SDK reports a guest session, a lazily built InnerAccountClient when
 * AccountAppInfoUtils selects it, and otherwise the AcOldAccountClient instance. Before that last
 * path, tryInitOpAgent may build and register an op agent by reflection, but only on a matching
 * device that has the ops account package installed. If that setup fails, the call is answered
 * through its error handler and no backend runs. Synchronous methods seed a result that either the
 * error handler or the backend overwrites.
 */
package com.calnotec

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.heytap.usercenter.accountsdk.AccountAgent
import com.heytap.usercenter.accountsdk.AccountAgentInterface
import com.calvatro.AccountApi
import com.calvatro.ConfigFlags
import com.calvatro.HashUtils
import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.AcAccountManager
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.bean.AcLoginParam
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.constants.AcConstants
import com.platform.usercenter.common.util.AcLogUtil
import java.util.Locale

class AccountClient(private val appId: String, private var context: Context) : AccountApi {

    /**
     * Stays null until initOpAgent assigns it, so the device check in tryInitOpAgent repeats on
     * every call that takes the old-client path.
     */
    private var opAgent: AccountAgentInterface? = null
    /**
     * Lazy, so the object is only touched on the first guest call.
     */
    private val guestClient = lazy {
        GuestAccountClient
    }
    /**
     * Built on the first call routed to it, using the constructor context.
     */
    private val clientLazy = lazy {
        InnerAccountClient(appId, context)
    }

    /**
     * The guest check comes first, so guest sessions never attempt op agent setup. onError is
     * reached only when op agent setup fails; otherwise action runs exactly once, synchronously.
     */
    private fun withClient(onError: (Int, String) -> Unit, action: (AccountApi) -> Unit) {
        if (AcAccountManager.isGuest() || AccountAgent.isGuest(null)) {
            action(guestClient.value)
        } else if (AccountAppInfoUtils.shouldUseInnerClient(context)) {
            action(clientLazy.value)
        } else {
            if (!tryInitOpAgent(onError)) {
                return
            }
            val config = AcAccountManager.getConfig(appId)
            val client = AcOldAccountClient.getInstance(context).client
            // The timeout comes from appId's config, or DEFAULT_REQ_TIMEOUT when no config exists,
            // and is set again on every call before delegating.
            client.timeout = config?.timeout
                ?: AcAccountConfig.DEFAULT_REQ_TIMEOUT
            action(AcOldAccountClient.getInstance(context))
        }
    }

    // Returns false when the op agent could not be created and the error was already reported.
    private fun tryInitOpAgent(onError: (Int, String) -> Unit): Boolean {
        // A non-matching device or a missing package still returns true, so the call goes on to
        // the old client without an agent.
        if (opAgent == null) {
            // The device brand is matched by the MD5 hash of its upper-case form.
            val isOpDevice = try {
                val brand = Build.BRAND
                TextUtils.equals(
                    "5836b6c1f251363d1ebc8e1c2e1fb9b9",
                    HashUtils.md5Hex(brand.uppercase(Locale.getDefault()))
                )
            } catch (e: Throwable) {
                // Any failure while reading or hashing the brand is treated as a non-matching
                // device.
                AcLogUtil.e("AcApkUtils", "isOpDevice failed $e")
                false
            }
            if (isOpDevice) {
                val installed = AccountPackageHelper.INSTANCE.isPackageInstalled(context, AcConstants.PACKAGE_NAME_OPS_ACCOUNT)
                if (installed) {
                    AcLogUtil.i("AcClientWrapper", "try to init opAgent")
                    val config = AcAccountManager.getConfig(appId)
                    // Without a config, isOpHeytap is taken as false, which selects the
                    // own-account wrapper unless forceOpAccount is set.
                    return initOpAgent(config?.isOpHeytap() ?: false, onError)
                }
            }
        }
        return true
    }

    private fun initOpAgent(isHt: Boolean, onError: (Int, String) -> Unit): Boolean {
        // Must run before forceOpAccount is read below.
        ConfigFlags.prepare(context)
        AcLogUtil.i("AcClientWrapper", "initOpAgent，try to initial opAgent, isHt? $isHt")
        try {
            var obj: Any? = null
            // When forceOpAccount is set with isHt false, the constructor receives true; when isHt
            // is true, it receives false.
            if (ConfigFlags.forceOpAccount || isHt) {
                AcLogUtil.i("AcClientWrapper", "initOpAgent，try to init opAccount")
                val clazz = Class.forName("com.heytap.OPAccountAgentWrapper")
                val con = clazz.getConstructor(Boolean::class.java)
                obj = con.newInstance(isHt.not())
            } else {
                AcLogUtil.i("AcClientWrapper", "initOpAgent，try to init opOwn")
                val clazz = Class.forName("com.heytap.opsdk.OPOwnAccountAgentWrapper")
                obj = clazz.newInstance()
            }
            // A class that does not implement AccountAgentInterface throws here and is handled
            // like a missing class. If register throws instead, opAgent is already set, so later
            // calls skip setup.
            opAgent = obj as AccountAgentInterface
            AccountAgent.register(context, opAgent)
        } catch (e: Throwable) {
            AcLogUtil.e("AcClientWrapper", "find opAgent error! $e")
            onError(ResponseEnum.ERROR_GET_OP_AGENT_ERROR.code, ResponseEnum.ERROR_GET_OP_AGENT_ERROR.remark)
            return false
        }
        return true
    }

    override fun getAccountInfo(callback: AcCallback<AcApiResponse<AcAccountInfo>>) {
        withClient({ errorCode, message -> callback.call(AcApiResponse(errorCode, message)) }) {
            it.getAccountInfo(callback)
        }
    }

    override fun getAccountToken(): AcApiResponse<AcAccountToken> {
        // withClient assigns response on both the error and the success path, so this value serves
        // only as an initial one.
        var response = AcApiResponse<AcAccountToken>(ResponseEnum.ERROR_UNKNOWN_CLIENT_ERROR.code, ResponseEnum.ERROR_UNKNOWN_CLIENT_ERROR.remark)
        withClient({ errorCode, message -> response = AcApiResponse(errorCode, message) }) {
            response = it.getAccountToken()
        }
        return response
    }

    override fun getAccountTokenAsync(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        withClient({ errorCode, message -> callback.call(AcApiResponse(errorCode, message)) }) {
            it.getAccountTokenAsync(callback)
        }
    }

    override fun getH5Token(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        withClient({ errorCode, message -> callback.call(AcApiResponse(errorCode, message)) }) {
            it.getH5Token(callback)
        }
    }

    override fun getId(): AcApiResponse<String> {
        var response = AcApiResponse<String>(ResponseEnum.ERROR_UNKNOWN_CLIENT_ERROR.code, ResponseEnum.ERROR_UNKNOWN_CLIENT_ERROR.remark)
        withClient({ errorCode, message -> response = AcApiResponse(errorCode, message) }) {
            response = it.getId()
        }
        return response
    }

    override fun getSdkToken(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        withClient({ errorCode, message -> callback.call(AcApiResponse(errorCode, message)) }) {
            it.getSdkToken(callback)
        }
    }

    override fun isTokenExist(): Boolean {
        var result = false
        // A failed op agent setup is reported as "no token" rather than as an error.
        withClient({ _, _ -> result = false }) {
            result = it.isTokenExist()
        }
        return result
    }

    /**
     * The context parameter shadows the field: routing uses the constructor context, while the
     * backend receives this one.
     */
    override fun login(context: Context, isShowPage: Boolean, callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        withClient({ errorCode, message -> callback.call(AcApiResponse(errorCode, message)) }) {
            it.login(context, isShowPage, callback)
        }
    }

    override fun loginWithParam(
        context: Context,
        isShowPage: Boolean,
        param: AcLoginParam?,
        callback: AcCallback<AcApiResponse<AcAccountToken>>
    ) {
        withClient({ errorCode, message -> callback.call(AcApiResponse(errorCode, message)) }) {
            it.loginWithParam(context, isShowPage, param, callback)
        }
    }

    override fun refreshToken(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        withClient({ errorCode, message -> callback.call(AcApiResponse(errorCode, message)) }) {
            it.refreshToken(callback)
        }
    }

    override fun switchEnv(env: Int, isOpOverSea: Boolean?): Boolean {
        var result = false
        // Setup errors are dropped, so switchEnv returns false when the op agent cannot be
        // created.
        withClient({ _, _ -> }) {
            result = it.switchEnv(env, isOpOverSea)
        }
        return result
    }

}
