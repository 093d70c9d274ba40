/*
 * Reads a stored auth result for an app id and wraps it as an API response.
 */
package com.calnotec;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.AuthResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcRequestHelper;

/**
 * 从本地缓存读取鉴权结果
 */
public final class LocalAuthApi {

    public static final Companion Companion = new Companion();

    @Deprecated public static ApiResponseCache legacyCache;

    public final AcApiResponse<AuthResponse> getLocalAuthResponse(Context context, String appId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appId, "appId");
        // Reads the AuthLocal cache entry for this app id as an AuthResponse; the Intrinsics
        // checks above throw first on a null context or app id.
        AuthResponse authResponse = (AuthResponse) AcRequestHelper.getLocalCache(context, "AuthLocal", appId, AuthResponse.class);
        AcLogUtil.i("AcAuthApi", new StringBuilder("getLocalAuthResponse cache is null ? ").append((authResponse == null)).toString());
        // A hit returns SUCCESS with no message. A miss returns ERROR_NOT_AUTH with its remark and
        // null data, so callers can test the code alone.
        if (authResponse != null)
            return new AcApiResponse(ResponseEnum.SUCCESS.getCode(), null, authResponse);
        ResponseEnum ErrorNotAuth = ResponseEnum.ERROR_NOT_AUTH;
        return new AcApiResponse(ErrorNotAuth.getCode(), ErrorNotAuth.getRemark(), null);
    }

    public static final class Companion {
    }
}
