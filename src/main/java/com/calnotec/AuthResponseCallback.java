/*
 * Finishes an auth request. It maps the returned code through ResponseCodeMapper, logs and traces
 * the result, checks and saves any auth data, and reacts to a dead remote service or an expired
 * auth. It then caches the response under the app id and hands it to resultCallback. When the auth
 * data fails the check, call runs again with a PARSE_ID_ERROR response whose data is null, so the
 * second pass skips saving and reaches the cache and callback once.
 */
package com.calnotec;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import com.calvatro.JsonUtil;
import com.calvatro.TraceHelper;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.AuthResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.account.ams.trace.AcChainManager;
import com.platform.usercenter.common.util.AcEnvUtil;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcRequestHelper;

public final class AuthResponseCallback implements AcCallback<AcApiResponse<AuthResponse>> {
    public final String traceId;
    public final Context context;
    public final String appId;
    public final String appKey;
    public final ApiResponseCache authCache;
    public final Function1<AcApiResponse<AuthResponse>, Unit> resultCallback;

    public AuthResponseCallback(String traceId, Context context, String appId, String appKey, ApiResponseCache authCache, Function1<? super AcApiResponse<AuthResponse>, Unit> resultCallback) {
        this.traceId = traceId;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.authCache = authCache;
        this.resultCallback = (Function1) resultCallback;
    }

    @Override public final void call(AcApiResponse<AuthResponse> response) {
        Intrinsics.checkNotNullParameter(response, "response");
        long startTime = System.currentTimeMillis();
        int mappedCode = ResponseCodeMapper.INSTANCE.map(response.getCode());
        // A new response is built only when the mapped code differs; otherwise the original object
        // passes through with its message and data unchanged.
        AcApiResponse finalResponse = response;
        if (mappedCode != response.getCode())
            finalResponse = new AcApiResponse(mappedCode, response.getMsg(), response.getData());
        AcLogUtil.i("AcAuthApi", new StringBuilder("auth finish. response: ").append(finalResponse.getCode()).append(", data is null? ").append((finalResponse.getData() == null)).append("，traceId: ").append(this.traceId).toString());
        AcLogUtil.s("AcAuthApi", "auth finish, response " + JsonUtil.toJson(finalResponse));
        // The trace event spans from the start of call to now and gets parameters built by
        // TraceHelper from the app id, key, code, message and auth data.
        AcChainManager.addTraceEvent(this.traceId, this.context, TraceHelper.INSTANCE.buildThreadErrorParams(this.appId, this.appKey, finalResponse.getCode(), finalResponse.getMsg()), startTime, System.currentTimeMillis(), "AcAuthApi_response", null, null, TraceHelper.INSTANCE.buildAuthResponseParams((AuthResponse)finalResponse.getData()).toString(), null);
        AuthResponse authResponse = (AuthResponse)finalResponse.getData();
        if (authResponse != null) {
            if (!AcRequestHelper.isValidAuthResponse(authResponse)) {
                AcLogUtil.e("AcAuthApi", "it parse error!");
                ResponseEnum ParseIdError = ResponseEnum.PARSE_ID_ERROR;
                call(new AcApiResponse<>(ParseIdError.getCode(), ParseIdError.getRemark(), null));
                return;
            }
            // Saved only after the check passes, so data that fails it is never written locally.
            AcRequestHelper.saveAuthResponse(this.context, authResponse, this.appId);
        }
        if (mappedCode == ResponseEnum.REMOTE_SERVICE_DEAD.getCode()) {
            // This message is the same as finalResponse's, since a remapped response copies it.
            String msg = response.getMsg();
            TraceHelper.INSTANCE.uploadBinderDepthTrace(this.appId, this.appKey, AcEnvUtil.getPackageName(this.context), AcEnvUtil.getVersionName(this.context), System.currentTimeMillis(), mappedCode, msg == null ? "" : msg, this.traceId);
        } else if (mappedCode == ResponseEnum.NET_AUTH_EXPIRED.getCode()) {
            AcRequestHelper.onAuthExpired(this.context);
        }
        // With appId "a1" the key is "a1_auth_api". The cache is written before the callback runs,
        // so the callback can already read it.
        this.authCache.put(this.appId + "_auth_api", finalResponse);
        this.resultCallback.invoke(finalResponse);
    }
}
