/*
 * Receives the basic profile result, logs its code with the trace id, caches it under the app id
 * and forwards it to resultCallback.
 */
package com.calnotec;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.AcAccountInfo;

public final class ProfileCallback implements AcCallback {
    public final String traceId;
    public final ApiResponseCache authCache;
    public final String appId;
    public final Function1<AcApiResponse<AcAccountInfo>, Unit> resultCallback;

    public ProfileCallback(String traceId, ApiResponseCache authCache, String appId, Function1<? super AcApiResponse<AcAccountInfo>, Unit> resultCallback) {
        this.traceId = traceId;
        this.authCache = authCache;
        this.appId = appId;
        this.resultCallback = (Function1) resultCallback;
    }

    @Override public final void call(Object responseObject) {
        // The callback type is raw, so the argument is cast unchecked; any other type fails here
        // with ClassCastException before the null check.
        AcApiResponse<AcAccountInfo> acApiResponse = (AcApiResponse<AcAccountInfo>)responseObject;
        Intrinsics.checkNotNullParameter(acApiResponse, "response");
        AcLogger.log(new StringBuilder().append("requestBasicInfo response code: ").append(acApiResponse.getCode()).append("，traceId: "), this.traceId, "AcGetProfileApi");
        // With appId "a1" the key is "a1_get_profile_api"; the cache is written before the
        // callback is invoked.
        this.authCache.put(this.appId + "_get_profile_api", acApiResponse);
        this.resultCallback.invoke(acApiResponse);
    }
}
