/*
 * Refreshes a cached account token pair against the server and hands the result to a Kotlin
 * callback. refreshToken makes sure the cached response carries an account id, then builds the
 * request and business headers. It also records a masked trace event and sends the Retrofit call
 * through EnvStore, whose result is forwarded to handleRefreshResponse. That handler records a
 * response trace event, then builds a new AuthResponse from the returned tokens, returns the
 * cached one unchanged, or reports the server's error code and uploads an error trace. Tokens
 * written to traces pass through maskToken first.
 */
package com.calnotec;

import com.calvatro.JsonUtil;
import android.content.Context;
import android.text.TextUtils;

import com.calvatro.AdditionalParams;
import retrofit2.Call;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.calvatro.SdkVersion;
import com.calvatro.TraceHelper;
import kotlin.Unit;
import com.platform.account.net.netrequest.uc.CoreResponse;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.apis.beans.AcRefreshTokenResponse;
import com.platform.usercenter.account.ams.apis.beans.RefreshTokenRequest;
import com.platform.usercenter.account.ams.ipc.AuthResponse;
import com.platform.usercenter.account.ams.ipc.BasicInfoBean;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.account.ams.trace.AcChainManager;
import com.platform.usercenter.common.util.AcEnvUtil;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcRequestHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * AcRefreshTokenApi
 * 刷新AuthResponse
 */
public final class TokenRefresher {
    public static final Holder instance = new Holder();

    public static final class Holder {
    }

    @Deprecated
    public static ApiResponseCache legacyCallback;


    /**
     * 刷新 token，结果通过 callback 返回
     */
    public final void refreshToken(Context context, AuthResponse authCache, String appId, String appKey,
                                   String traceId, Function1<? super AcApiResponse<AuthResponse>, Unit>
                                           callback) {
        // Taken before any work so the request trace event covers id parsing and signing time; it
        // is passed as the event start.
        long traceStartTime = System.currentTimeMillis();

        // The sign is derived from the app identity plus the cached sign and device id; it is both
        // sent in the request and logged below.
        String pkgSign = AcEnvUtil.INSTANCE.getSign(context, appId, appKey, authCache.getPkgSign(),
                authCache.getDeviceId());
        // An id is parsed only when it is missing and the helper says parsing applies; the
        // re-check below reads authCache again, so any id found must be stored on that object.
        if (TextUtils.isEmpty(authCache.getId()) && AcRequestHelper.needParseId(authCache)) {
            AcRequestHelper.parseId(context, authCache, appId);
        }
        // Still empty after the parse attempt: the caller gets PARSE_ID_ERROR with null data and
        // no network request is made.
        if (TextUtils.isEmpty(authCache.getId())) {
            AcLogUtil.e("AcRefreshTokenApi", "refreshToken error: parse id error!" +
                    "traceId: " + traceId);
            AcApiResponse<AuthResponse> errorResponse = new AcApiResponse<>(
                    ResponseEnum.PARSE_ID_ERROR.getCode(),ResponseEnum.PARSE_ID_ERROR.getRemark(),
                    null);
            callback.invoke(errorResponse);
            return;
        }

        String accountId = authCache.getId();
        String accessToken = authCache.getAccessToken();
        String refreshToken = authCache.getRefreshToken();

        // The platform id is the open-id helper's duid and goes in as the last request field.
        String platformId = AcOpenIdHelper.getInstance(context).getDuid();

        RefreshTokenRequest request = new RefreshTokenRequest(
                appKey,  // 业务的appKey
                accountId,  // 当前登录用户的Id
                pkgSign,
                accessToken,
                refreshToken,
                platformId
        );

        Map<String, Object> request_info= TraceHelper.INSTANCE.buildHostParams(
                appId, appKey, authCache.getHost());


        // slotId is a second timestamp, taken after the request is built; the trace event receives
        // both it and traceStartTime.
        long slotId = System.currentTimeMillis();
        // Only masked forms of the tokens actually placed in the request reach the trace, e.g. a
        // 40-character access token appears as ***(40); the map's toString is the event payload.
        Object paramsMap = kotlin.collections.MapsKt.mapOf(
                AdditionalParams.of("i", accountId),
                AdditionalParams.of("at", maskToken(request.getAccessToken())),
                AdditionalParams.of("rt", maskToken(request.getRefreshToken()))
        );

        AcChainManager.addTraceEvent(traceId, context,  request_info,traceStartTime,
                slotId, "AcRefreshTokenApi_request", null, paramsMap.toString(),
                null, null);

        // The Retrofit service is resolved for the host stored in the cached response, so the
        // refresh targets that host.
        RefreshTokenApi service = EnvStore.getInstance(context)
                .getRetrofitApi(authCache.getHost(), RefreshTokenApi.class);

        // Business headers name the calling package, its version and the appKey, next to fixed SDK
        // type and id-SDK version values.
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("X-BIZ-PACKAGE", AcEnvUtil.getPkgName(context));
        headerMap.put("X-BIZ-VERSION", AcEnvUtil.getPkgVersion(context));
        headerMap.put("X-BIZ-APPKEY", appKey);

        String sdkVersion = SdkVersion.getSdkVersionName();
        // Kotlin's null check throws NullPointerException here if the SDK version name is null,
        // before a null header value could be added.
        Intrinsics.checkNotNullExpressionValue(sdkVersion, "getSdkVersionName()");
        headerMap.put("X-SDK-VERSION", sdkVersion);

        headerMap.put("X-SDK-TYPE", "ID_SDK");
        headerMap.put("X-ID-SDK-VERSION", "10401");

        Call<CoreResponse<AcRefreshTokenResponse>> retrofitCall = service.refreshToken(headerMap, request);

        AcLogUtil.s("AcRefreshTokenApi", "refresh token by " + request + ", sign: "
                + request.sign + ", traceId: " + traceId);
        // The lambda carries the original context, trace id, cache, callback and request into
        // handleRefreshResponse, which needs the request for its timestamp on failure.
        EnvStore.getInstance(context).handleRetrofitCall(retrofitCall, traceId, result -> {
            handleRefreshResponse(
                    context,
                    traceId,
                    appId,
                    appKey,
                    authCache,
                    callback,
                    request,
                    result
            );
        });
    }

    /**
     * Turns one refresh response into exactly one callback invocation. Expired-account handling
     * and both trace steps run first for every response; the callback then gets a new
     * AuthResponse, the unchanged cache, or the server code and message with null data.
     */
    public static void handleRefreshResponse(
            Context context,
            String traceId,
            String appId,
            String appKey,
            AuthResponse authCache,
            Function1<? super AcApiResponse<AuthResponse>, Unit> callback,
            RefreshTokenRequest request,
            AcApiResponse<AcRefreshTokenResponse> response
    ) {

        // 账号异常处理
        if (response.getCode() == ResponseEnum.NET_ACCOUNT_EXPIRED.getCode()) {
            // The expired-account handler does not return, so the same response still goes through
            // logging, tracing and the success or error branches below.
            AcRequestHelper.handleAccountExpired(context);
            AcLogUtil.d("AcRefreshTokenApi", "accountStateHandle NET_ACCOUNT_EXPIRED");
        }

        AcLogUtil.s("AcRefreshTokenApi", "refresh token response " + JsonUtil.toJson(response));
        AcLogUtil.i("AcRefreshTokenApi", "refresh token response, code " + response.getCode()
                + ", data is null? " + (response.getData() == null));

        // Code and message are packed as trace parameters whatever the outcome;
        // buildRefreshTokenParams below is called even when data is null.
        Map<String, Object> request_response = TraceHelper.INSTANCE.buildThreadErrorParams(appId, appKey,
                response.getCode(), response.getMsg());


        // 添加到全链路的刷新完成节点
        AcChainManager.addTraceEvent(
                traceId,
                context,
                request_response,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                "AcRefreshTokenApi_response",
                null,
                null,
                TraceHelper.INSTANCE.buildRefreshTokenParams(response.getData()).toString(),
                null);


        // 刷新成功,将AuthResponse回传
        if (response.isSuccess() && response.getData() != null
        ) {
            AuthResponse authResponseCache = authCache;
            AcRefreshTokenResponse refreshBean = response.getData();
            AcLogUtil.i("AcRefreshTokenApi",
                    "refresh token success, v3TokenResp is null? "
                            + ((refreshBean != null ? refreshBean.getV3TokenResp() : null) == null));

            // A successful response without v3TokenResp means there is nothing to replace.
            if ((refreshBean != null ? refreshBean.getV3TokenResp() : null) !=
                    null) {


                String idToken = refreshBean.getV3TokenResp().getIdToken();
                // A missing id token in the reply keeps the cached one, while the new access and
                // refresh tokens are taken exactly as returned.
                if (idToken == null) {
                    idToken = authResponseCache.getIdToken();
                }

                String newAccessToken = refreshBean.getV3TokenResp().getAccessToken();
                String newRefreshToken = refreshBean.getV3TokenResp().getRefreshToken();
                // Sign, device id and host are not in the reply and are carried over from the
                // cache.
                String pkgSign = authResponseCache.getPkgSign();
                String deviceId = authResponseCache.getDeviceId();
                String host = authResponseCache.getHost();

                // Expiry and refresh-advance values are boxed Longs taken straight from the reply,
                // so a null field stays null in the new AuthResponse.
                Long accessTokenExp = refreshBean.getV3TokenResp().getAccessTokenExp();
                Long refreshTokenExp = refreshBean.getV3TokenResp().getRefreshTokenExp();
                Long accessTokenRfAdv = refreshBean.getV3TokenResp().getAccessTokenRfAdv();
                Long refreshTokenRfAdv =
                        refreshBean.getV3TokenResp().getRefreshTokenRfAdv();

                AuthResponse refreshTokenCache = new AuthResponse(
                        idToken,
                        newAccessToken,
                        newRefreshToken,
                        pkgSign,
                        deviceId,
                        host,
                        accessTokenExp,
                        refreshTokenExp,
                        accessTokenRfAdv,
                        refreshTokenRfAdv
                );
                // Id, brand, country and idc are not constructor arguments, so they are copied
                // with setters; otherwise the new object would not carry the account id that
                // refreshToken checks.
                refreshTokenCache.setId(authResponseCache.getId());
                refreshTokenCache.setBrand(authResponseCache.getBrand());
                refreshTokenCache.setCountry(authResponseCache.getCountry());
                refreshTokenCache.setIdc(authResponseCache.getIdc());

                callback.invoke(
                        new AcApiResponse<>(
                                ResponseEnum.SUCCESS.getCode(),null,
                                refreshTokenCache
                        )
                );
            } else {
                // The cached object itself is returned with SUCCESS, so the caller sees the same
                // tokens and expiry values it already had.
                AcLogUtil.i("AcRefreshTokenApi", "Refresh token finish: Tokens are not expired!"
                        + " traceId: " + traceId);
                callback.invoke(
                        new AcApiResponse<>(
                                ResponseEnum.SUCCESS.getCode(),null,
                                authResponseCache
                        )
                );
            }
        } else {
            AcLogUtil.e("AcRefreshTokenApi", "refresh token error");

            // The caller is notified before the error trace is built and uploaded, so any failure
            // while tracing happens after the callback has run.
            callback.invoke(
                    new AcApiResponse<>(
                            response.getCode(),response.getMsg(),
                            null
                    )
            );

            // Only masked tokens plus sign and device id go into the JSON trace body.
            String accessToken = maskToken(authCache.getAccessToken());
            String refreshToken = maskToken(authCache.getRefreshToken());
            String pkgSign = authCache.getPkgSign();
            String deviceId = authCache.getDeviceId();

            String data = JsonUtil.toJson(
                    new RefreshTraceBean(
                            accessToken,
                            refreshToken,
                            pkgSign,
                            deviceId
                    )
            );

            // Package name and version for the trace come from the basic info lookup.
            BasicInfoBean userInfo = AcEnvUtil.getBasicInfo(context);
            String host = authCache.getHost();
            String pkgName = userInfo.getPkgName();
            String pkgVersion = userInfo.getPkgVersion();
            // The request's timestamp ties this trace to the call that failed; a null server
            // message is reported as none.
            TraceHelper.uploadNetworkErrorTrace(
                    appId,
                    appKey,
                    "refreshApi",
                    data,
                    host,
                    pkgName,
                    pkgVersion,
                    request.timestamp,
                    response.getCode(),
                    response.getMsg() == null ? "none" : response.getMsg(),
                    traceId

            );
        }
    }

    // 链路与埋点中仅记录 token 是否存在及其长度
    private static String maskToken(String token) {
        // A null or empty token is returned as is, so the trace shows its absence; any other token
        // is reduced to its length, e.g. abc gives ***(3).
        if (TextUtils.isEmpty(token)) {
            return token;
        }
        return "***(" + token.length() + ")";
    }

}
