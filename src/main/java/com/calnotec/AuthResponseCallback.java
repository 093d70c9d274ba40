package com.calnotec;

import android.content.Context;

import com.calvatro.Checks;
import com.calvatro.JsonHelper;
import com.calvatro.TraceHelper;
import com.calvatro.UnaryFunction;
import com.calvatro.UnitSingleton;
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
    public final UnaryFunction<AcApiResponse<AuthResponse>, UnitSingleton> resultCallback;

    public AuthResponseCallback(String traceId, Context context, String appId, String appKey, ApiResponseCache authCache, UnaryFunction<? super AcApiResponse<AuthResponse>, UnitSingleton> resultCallback) {
        this.traceId = traceId;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.authCache = authCache;
        this.resultCallback = (UnaryFunction) resultCallback;
    }

    /**
     * Maps the code, records a trace, validates and saves any data, handles special codes, then
     * caches and forwards the result.
     */
    @Override public final void call(AcApiResponse<AuthResponse> response) {
        Checks.checkNotNullParameter(response, "response");
        long startTime = System.currentTimeMillis();
        int mappedCode = ResponseCodeMapper.INSTANCE.map(response.getCode());
        AcApiResponse finalResponse = response;
        // A new response is built only when mapping changes the code. The message and data carry
        // over.
        if (mappedCode != response.getCode())
            finalResponse = new AcApiResponse(mappedCode, response.getMsg(), response.getData());
        AcLogUtil.i("AcAuthApi", LogBuilder.newBuilder("auth finish. response: ").append(finalResponse.getCode()).append(", data is null? ").append((finalResponse.getData() == null)).append("，traceId: ").append(this.traceId).toString());
        AcLogUtil.s("AcAuthApi", "auth finish, response " + JsonHelper.toJson(finalResponse));
        AcChainManager.addTraceEvent$default(this.traceId, this.context, TraceHelper.INSTANCE.buildThreadErrorParams(this.appId, this.appKey, finalResponse.getCode(), finalResponse.getMsg()), startTime, System.currentTimeMillis(), "AcAuthApi_response", null, null, TraceHelper.INSTANCE.buildAuthResponseParams((AuthResponse)finalResponse.getData()).toString(), null, 512, null);
        AuthResponse authResponse = (AuthResponse)finalResponse.getData();
        if (authResponse != null) {
            Context context = this.context;
            String str = this.appId;
            // Invalid data re-enters call with PARSE_ID_ERROR and no data. That second pass does
            // the caching and forwarding, so the original response is neither saved nor passed on,
            // and a trace event is recorded for both passes.
            if (!AcRequestHelper.isValidAuthResponse(authResponse)) {
                AcLogUtil.e("AcAuthApi", "it parse error!");
                ResponseEnum ParseIdError = ResponseEnum.PARSE_ID_ERROR;
                call(new AcApiResponse<>(ParseIdError.getCode(), ParseIdError.getRemark(), null, 4, null));
                return;
            }
            AcRequestHelper.saveAuthResponse(context, authResponse, str);
        }
        // The check uses the mapped code but the original message. A null message is sent as an
        // empty string.
        if (mappedCode == ResponseEnum.REMOTE_SERVICE_DEAD.getCode()) {
            String msg = response.getMsg();
            TraceHelper.INSTANCE.uploadBinderDepthTrace(this.appId, this.appKey, AcEnvUtil.getPackageName(this.context), AcEnvUtil.getVersionName(this.context), System.currentTimeMillis(), mappedCode, msg == null ? "" : msg, this.traceId);
        } else if (mappedCode == ResponseEnum.NET_AUTH_EXPIRED.getCode()) {
            AcRequestHelper.onAuthExpired(this.context);
        }
        // Cached under appId plus "_auth_api", for example "123_auth_api", before the caller is
        // notified.
        this.authCache.put(this.appId + "_auth_api", finalResponse);
        this.resultCallback.invoke(finalResponse);
    }
}
