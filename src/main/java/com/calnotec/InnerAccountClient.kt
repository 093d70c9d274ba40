/*
 * Implements the account API for one app id. It reads the locally cached auth response and decides
 * whether a cached token can be returned, needs a refresh or needs a new login. Profile, login and
 * refresh requests all run through one AsyncApiInvoker, whose timeout comes from the app's config.
 * Each asynchronous operation gets a fresh trace id; login and refresh open a trace chain that
 * LoginCallback or RefreshTokenCallback closes when the result arrives. The response handlers turn
 * AuthResponse into AcAccountToken through convertAuthResponse, and control caches held in static
 * fields on ProfileApi, TokenRefresher and LocalAuthApi can stop a request before any IPC is sent.
 */
package com.calnotec

import android.app.Activity
import android.content.Context
import com.calvatro.AdditionalParams
import com.calvatro.AsyncApiInvoker
import com.calvatro.JsonUtil
import com.calvatro.TraceHelper
import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.AcAccountManager
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.bean.AcLoginParam
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.account.ams.ipc.AuthResponse
import com.platform.usercenter.account.ams.ipc.IpcRequest
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.account.ams.trace.AcChainManager
import com.platform.usercenter.common.util.AcEnvUtil
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcRequestHelper
import com.platform.usercenter.common.util.AcThreadPoolUtils

class InnerAccountClient(
    val appId: String,
    var mContext: Context
) : BaseAccountApi(mContext) {

    /**
     * One executor serves every asynchronous call of this client. Its timeout is the app's
     * configured timeout, or AcAccountConfig.DEFAULT_REQ_TIMEOUT when no config is registered for
     * appId, and getAccountToken reuses the same value as its blocking wait limit.
     */
    private val requestExecutor = AsyncApiInvoker("AcInnerAccountClient", appId).apply {
        timeout = AcAccountManager.getConfig(appId)?.timeout
            ?: AcAccountConfig.DEFAULT_REQ_TIMEOUT
    }

    /**
     * Created on first use; getAccountTokenAsync, isTokenExist and LoginRequestAction read the
     * cached auth response for appId through it.
     */
    val tokenCache by lazy { LocalAuthApi() }
    /**
     * Created on first use by the refresh job in doRefreshToken.
     */
    private val refreshApi by lazy { TokenRefresher() }
    private val profileApi by lazy { ProfileApi() }


    /**
     * On success, copies access token, device id, id, brand, country and idc into an
     * AcAccountToken, and a null id becomes an empty string; this branch expects data to be
     * non-null. A failed response keeps its code and message and carries no data.
     */
    fun convertAuthResponse(response: AcApiResponse<AuthResponse>): AcApiResponse<AcAccountToken> {
        return if (response.isSuccess) {
            val accountToken = AcAccountToken(
                response.data!!.accessToken,
                response.data!!.deviceId,
                response.data!!.id?:"",
                response.data!!.brand,
                response.data!!.country,
                response.data!!.idc
            )
            AcApiResponse(response.code, data = accountToken)
        } else {
            AcApiResponse(response.code, response.msg)
        }
    }

    /**
     * Runs on requestExecutor. A missing local auth cache answers ERROR_NOT_AUTH, an active
     * intercept strategy for this app answers GET_PROFILE_FREQUENTLY_ERROR, and otherwise an IPC
     * request is sent whose result ProfileCallback passes on. Every branch ends in
     * AccountInfoResponseHandler.
     */
    override fun getAccountInfo(callback: AcCallback<AcApiResponse<AcAccountInfo>>) {
        AcChainManager.scheduleCheckUpload(mContext, EnvStore.getInstance(mContext))
        val traceId = TraceHelper.getUuid()
        requestExecutor.executeAsync("REQUEST_ACCOUNT_INFO", traceId, callback) { innerCallback ->
            val appKey = AcAccountManager.getConfig(appId)?.appKey ?: ""
            val context = mContext
            val handler = AccountInfoResponseHandler(this, traceId, innerCallback)
            // Only the presence of the cached auth response is checked; its content is not used
            // for the profile request.
            if (AcRequestHelper.getLocalCache(context, "AuthLocal", appId, AuthResponse::class.java) as AuthResponse? == null) {
                AcLogUtil.e("AcGetProfileApi", "request error: auth token is null, traceId: $traceId")
                handler(
                    AcApiResponse(
                        ResponseEnum.ERROR_NOT_AUTH.code,
                        ResponseEnum.ERROR_NOT_AUTH.remark
                    )
                )
            } else {
                // The control cache lives in a static field on ProfileApi, so the first caller
                // builds it with the error strategy and later calls from any client instance reuse
                // it.
                val controlCache = ProfileApi.profileControlCache ?: ApiResponseCache.Builder(context, "profileApiControl")
                    .addStrategy("STRATEGY_ERROR")
                    .build().also { ProfileApi.profileControlCache = it }

                // The key is per app, e.g. appId a1 looks up a1_get_profile_api; a non-null
                // strategy blocks the request.
                val interceptStrategy = controlCache.getStrategy("${appId}_get_profile_api")
                if (interceptStrategy != null) {
                    AcLogUtil.e("AcGetProfileApi", "request freq, interrupted by $interceptStrategy , traceId: $traceId")
                    handler(
                        AcApiResponse(
                            ResponseEnum.GET_PROFILE_FREQUENTLY_ERROR.code,
                            ResponseEnum.GET_PROFILE_FREQUENTLY_ERROR.remark
                        )
                    )
                } else {
                    val request = IpcRequest().apply {
                        type = -1002
                    }
                    // The environment info is tagged with this client's appId and configured
                    // appKey, the key falling back to an empty string without config.
                    val bean = AcEnvUtil.getBasicInfo(context)
                    bean.bizAppId = appId
                    bean.bizAppKey = appKey
                    AcRequestHelper.sendRequest(false, context, request, bean, AcAccountInfo::class.java, traceId, false,
                        ProfileCallback(traceId, controlCache, appId, handler))
                }
            }
        }
    }

    /**
     * Answers from the cached auth response only and sends no request. Without a cache it returns
     * ERROR_NOT_AUTH, and with a cache whose id is still empty after the parse attempt it returns
     * PARSE_ID_ERROR.
     */
    override fun getId(): AcApiResponse<String> {
        var value: AcApiResponse<String>
        val localAuth = AcRequestHelper.getLocalCache(mContext, "AuthLocal", appId, AuthResponse::class.java) as AuthResponse?
        if (localAuth != null) {
            // token without id: parse the id from the token
            if (localAuth.id.isNullOrEmpty() && AcRequestHelper.canParseId(localAuth)) {
                AcRequestHelper.saveIdFromToken(mContext, localAuth, appId)
            }
            // Re-checks the same localAuth object, so a parsed id counts here only if
            // saveIdFromToken set it on that instance.
            if (!localAuth.id.isNullOrEmpty()) {
                value = AcApiResponse(ResponseEnum.SUCCESS.code, data = localAuth.id)
            }else{
                AcLogUtil.e("AcGetProfileApi", "parse token to id error. id is null!")
                value = AcApiResponse(
                    ResponseEnum.PARSE_ID_ERROR.code,
                    ResponseEnum.PARSE_ID_ERROR.remark
                )
            }
        } else {
            AcLogUtil.e("AcGetProfileApi", "Can't get id for it didn't auth login")
            value = AcApiResponse(
                ResponseEnum.ERROR_NOT_AUTH.code,
                ResponseEnum.ERROR_NOT_AUTH.remark
            )
        }
        AcLogger.logWithTrace("getId response on ".log().append(Thread.currentThread().id)
            .append(", code: ").append(value.code).append(", appId: "), appId, "AcInnerAccountClient")
        return value
    }
    /**
     * Chooses a path from the login status and the cached token. Each branch either answers
     * callback directly or hands loginCallback to login or doRefreshToken.
     */
    override fun getAccountTokenAsync(callback: AcCallback<AcApiResponse<AcAccountToken>>) {

        val loginStatus = LoginStatusProvider.getLoginStatus(mContext)
        val cacheToken = tokenCache.getLocalAuthResponse(mContext, appId)
        AcLogUtil.s("AcInnerAccountClient", "getAccountTokenAsync cache ${JsonUtil.toJson(cacheToken)}, appId: $appId")
        AcLogUtil.i("AcInnerAccountClient", "loginStatus $loginStatus, has cache? ${cacheToken.isSuccess}")
        //去登陆后的回调
        val loginCallback = object : AcCallback<AcApiResponse<AcAccountToken>> {
            override fun call(response: AcApiResponse<AcAccountToken>) {
                AcLogUtil.s("AcInnerAccountClient", "getAccountTokenAsync callback ${JsonUtil.toJson(response)}, appId: $appId")
                AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync callback code: ${response.code}, data is null? ${response.data == null}")
                if (response.isSuccess) { //登录后直接返回
                    callback.call(response)
                } else { // 未登录
                    callback.call(
                        AcApiResponse(
                            ResponseEnum.ERROR_NOT_AUTH.code,
                            ResponseEnum.ERROR_NOT_AUTH.remark
                        )
                    )
                }
            }
        }

        //主动登出
        when {
            // Status 1 with no usable cache starts a login without showing a page, and status 2
            // with a cached token clears the auth cache and reports not authorised. Every other
            // combination falls through to the cache checks below.
            loginStatus == 1 && !cacheToken.isSuccess -> {
                AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync to login")
                login(mContext, false, loginCallback)
                return
            }
            loginStatus == 2 && cacheToken.isSuccess && cacheToken.data != null -> {
                AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync， ac logout, clear")
                AcRequestHelper.clearAuthCache(mContext)
                callback.call(
                    AcApiResponse(
                        ResponseEnum.ERROR_NOT_AUTH.code,
                        ResponseEnum.ERROR_NOT_AUTH.remark
                    )
                )
                return
            }
        }

        // With a cache present, an account change clears the cache and logs in again before any
        // expiry check runs.
        if (cacheToken.isSuccess && cacheToken.data != null) {
            // 被动登出情况，先去登录一次
            if(LoginStatusProvider.isAccountChanged(mContext)){
                AcLogUtil.i("AcInnerAccountClient", "getAccountToken but account changed, clear authCache and login")
                AcRequestHelper.clearAuthCache(mContext)
                login(mContext, false, loginCallback)
                return
            }

            //获取token期间是否过期
            val refreshTokenExp = cacheToken.data?.refreshTokenExp?:0L
            val refreshTokenRfAdv = cacheToken.data?.refreshTokenRfAdv?:0L
            // Expiry times are compared with System.currentTimeMillis, and the advance values are
            // multiplied by 1000, so they are treated as seconds before expiry. Example:
            // refreshTokenExp 10_000_000 and refreshTokenRfAdv 3600 give a gap of 10_000_000 -
            // 3_600_000 = 6_400_000.
            val refreshTokenGap = refreshTokenExp - refreshTokenRfAdv*1000L
            val accessTokenExp = cacheToken.data?.accessTokenExp?:0L
            val accessTokenRfAdv = cacheToken.data?.accessTokenRfAdv?:0L
            val accessTokenGap = accessTokenExp - accessTokenRfAdv*1000L

            // A negative gap returns the cached token as is, without a refresh. Because missing
            // values default to 0, this happens when an expiry is absent but its advance is
            // positive.
            if(refreshTokenGap < 0 || accessTokenGap < 0){
                AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync expTime is null, return")
                callback.call(convertAuthResponse(cacheToken))
                return
            }

            // Reached only when neither gap is negative; with both expiry times 0, a refresh is
            // forced.
            if (refreshTokenExp == 0L && accessTokenExp == 0L) {
                AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync refreshTokenExp=0 ,  to refresh")
                doRefreshToken(mContext, false, loginCallback)
                return
            }

            val now = System.currentTimeMillis()
            AcLogUtil.d(
                "AcInnerAccountClient",
                "now ${now}, refreshTokenGap $refreshTokenGap, accessTokenGap $accessTokenGap"
            )

            // The refresh gap is checked first: once it has passed, a new login starts. Otherwise
            // a passed access gap triggers a refresh, and only when both lie ahead is the cache
            // returned. With an access gap of 5_500_000 and a refresh gap of 6_400_000, now
            // 5_000_000 returns the cache, 6_000_000 refreshes and 6_500_000 logs in.
            if (now >= refreshTokenGap) {
                AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync rf exp, to login")
                login(mContext, false, loginCallback)
                return
            } else if (now >= accessTokenGap) {
                AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync ac exp, to refresh")
                doRefreshToken(mContext, false, loginCallback)
                return
            } else {
                AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync callback finish")
                callback.call(convertAuthResponse(cacheToken))
                return
            }
        } else { // 未登录
            // With no cached token, or a cache without data, the method reports ERROR_NOT_AUTH
            // without trying a login, unlike the status 1 branch above.
            AcLogUtil.i("AcInnerAccountClient", "getAccountTokenAsync no cache")
            callback.call(
                AcApiResponse(
                    ResponseEnum.ERROR_NOT_AUTH.code,
                    ResponseEnum.ERROR_NOT_AUTH.remark
                )
            )
            return
        }
    }
    /**
     * Blocking form of getAccountTokenAsync. It refuses to run on the main thread, then waits up
     * to requestExecutor.timeout for TokenSubmitterCallback to submit the result; a null from
     * waitForResult becomes ERROR_UNKNOWN_INNER_ERROR.
     */
    override fun getAccountToken(): AcApiResponse<AcAccountToken> {
        if (AcThreadPoolUtils.isMainThread()) {
            AcLogUtil.e("AcInnerAccountClient", "getAccountToken error: main thread")
            return AcApiResponse(
                ResponseEnum.GET_TOKEN_IN_MAIN_ERROR.code,
                ResponseEnum.GET_TOKEN_IN_MAIN_ERROR.remark,
                null
            )
        }

        val result = AcThreadPoolUtils.waitForResult(requestExecutor.timeout) { submitter ->
            getAccountTokenAsync(TokenSubmitterCallback(submitter))
        } ?: AcApiResponse(
            ResponseEnum.ERROR_UNKNOWN_INNER_ERROR.code,
            ResponseEnum.ERROR_UNKNOWN_INNER_ERROR.remark
        )

        AcLogger.logWithTrace("getAccountToken response on thread: ".log().append(Thread.currentThread().id)
            .append(", code: ").append(result.code).append(", appId: "), appId, "AcInnerAccountClient")
        // The trace upload is scheduled after the result is known, whereas getAccountInfo
        // schedules it before its request.
        AcChainManager.scheduleCheckUpload(mContext, EnvStore.getInstance(mContext))
        return result
    }

    /**
     * Status 2 and an account change both clear the auth cache and return false before the cache
     * is read. Otherwise the answer is only whether cached data exists, with no expiry check.
     */
    override fun isTokenExist(): Boolean {

        val loginStatus = LoginStatusProvider.getLoginStatus(mContext)
        if (loginStatus == 2) {
            AcLogUtil.i("AcInnerAccountClient", "isTokenExist， ac logout, clear")
            AcRequestHelper.clearAuthCache(mContext)
            return false
        }

        if(LoginStatusProvider.isAccountChanged(mContext)){
            AcLogUtil.i("AcInnerAccountClient", "isTokenExist， ac changed, clear")
            AcRequestHelper.clearAuthCache(mContext)
            return false
        }

        val localAuthResponse = tokenCache.getLocalAuthResponse(mContext, appId)
        val hasData = localAuthResponse.data != null
        AcLogUtil.i("AcInnerAccountClient", "isTokenExist $hasData")
        return hasData
    }

    /**
     * A plain login is loginWithParam with no extra login parameters.
     */
    override fun login(context: Context, isShowPage: Boolean, callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        AcLogUtil.i("AcInnerAccountClient", "common login")
        loginWithParam(context, isShowPage, null, callback)
    }

    /**
     * Opens a trace chain under a fresh trace id and records a start event, then runs
     * LoginRequestAction on the executor. LoginCallback records the end event, finishes the chain
     * and forwards the result to callback.
     */
    override fun loginWithParam(context: Context, isShowPage: Boolean, req: AcLoginParam?, callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        AcLogUtil.i("AcInnerAccountClient", "loginWithParam request == $req")

        val startTime = System.currentTimeMillis()
        val traceId = TraceHelper.getUuid()
        val config = AcAccountManager.getConfig(appId)
        val chain = AcChainManager.getOrCreateChain(traceId, appId)
        val loginCallback = LoginCallback(chain, this, config, traceId, callback)

        val params = mapOf(AdditionalParams.of("isShowPage", isShowPage.toString()))
        chain.add(mContext, TraceHelper.buildThreadParams(appId, config?.appKey ?: ""),
            startTime, System.currentTimeMillis(),
            "AcInnerAccountClient_login", "start", params.toString(), null)

        // The request name ends in 1 when context is an Activity and 0 otherwise.
        requestExecutor.executeAsync(
            "REQUEST_AUTH_SIGN_IN_${if (context is Activity) "1" else "0"}",
            traceId,
            loginCallback,
            LoginRequestAction(context, this, traceId, config, isShowPage, req)
        )
    }

    /**
     * Public refresh entry point; unlike the internal refresh from getAccountTokenAsync, it also
     * refreshes through AcOldAccountClient.
     */
    override fun refreshToken(callBack: AcCallback<AcApiResponse<AcAccountToken>>) {
        doRefreshToken(mContext, true, callBack)
    }

    /**
     * Follows the same chain pattern as loginWithParam. bizName is the appId from the registered
     * config, or an empty string without one, and it (not this.appId) keys both the local auth
     * cache and the control cache.
     */
    fun doRefreshToken(
        context: Context,
        isCompatibleOldToken: Boolean,
        callback: AcCallback<AcApiResponse<AcAccountToken>>
    ) {

        val traceId = TraceHelper.getUuid()
        val config = AcAccountManager.getConfig(appId)
        val bizName = config?.appId ?: ""
        val bizKey = config?.appKey ?: ""

        val chain = AcChainManager.getOrCreateChain(traceId, appId)
        val startTime = System.currentTimeMillis()
        val refreshTokenCallback = RefreshTokenCallback(chain, context, this, config, traceId, callback)
        chain.add(context, TraceHelper.buildThreadParams(appId, config?.appKey ?: ""),
            startTime, System.currentTimeMillis(),
            "AcInnerAccountClient_refreshToken", "start", null, null)

        requestExecutor.executeAsync("REQUEST_REFRESH_TOKEN", traceId, refreshTokenCallback) { res ->
            val api = refreshApi
            val handler = RefreshTokenResponseHandler(this, traceId, res)
            val localAuth = AcRequestHelper.getLocalCache(context, "AuthLocal", bizName, AuthResponse::class.java) as AuthResponse?
            if (localAuth == null) {
                AcLogUtil.e("AcRefreshTokenApi", "request error: auth token is null, traceId: $traceId")
                handler(
                    AcApiResponse(
                        ResponseEnum.ERROR_NOT_AUTH.code,
                        ResponseEnum.ERROR_NOT_AUTH.remark
                    )
                )
            } else {
                // This control cache lives in a static field on TokenRefresher and has both
                // strategies. STRATEGY_SUCCESS answers success with the cached AuthResponse, and
                // any other strategy answers REFRESH_FREQUENTLY_ERROR.
                val controlCache = TokenRefresher.legacyCallback ?: ApiResponseCache.Builder(context, "refreshApiControl")
                    .addStrategy("STRATEGY_SUCCESS")
                    .addStrategy("STRATEGY_ERROR")
                    .build().also { TokenRefresher.legacyCallback = it }

                val interceptStrategy = controlCache.getStrategy("${bizName}_refresh_token_api")
                if (interceptStrategy != null) {
                    AcLogUtil.e("AcRefreshTokenApi", "request freq, interrupted by $interceptStrategy , traceId: $traceId")
                    if (interceptStrategy == "STRATEGY_SUCCESS") {
                        handler(AcApiResponse(ResponseEnum.SUCCESS.code, "request frequently", localAuth))
                    } else {
                        handler(
                            AcApiResponse(
                                ResponseEnum.REFRESH_FREQUENTLY_ERROR.code,
                                ResponseEnum.REFRESH_FREQUENTLY_ERROR.remark
                            )
                        )
                    }
                } else {
                    // TokenRefreshHandler receives the control cache along with the handler, and
                    // the refresh result reaches RefreshTokenResponseHandler through it.
                    api.refreshToken(
                        context,
                        localAuth,
                        bizName,
                        bizKey,
                        traceId,
                        TokenRefreshHandler(traceId, context, bizName, controlCache, handler)
                    )

                    /*如果是兼容旧的token查询接口，则调用以下代码，请不要修改*/
                    if (isCompatibleOldToken) {
                        // Starts right after the new refresh is sent and does not wait for its
                        // result.
                        AcOldAccountClient.getInstance(context).refreshToken(RefreshOldTokenCallback())
                    }
                }
            }
        }
    }
}
