/*
 * Retrofit declaration of the token refresh endpoint.
 */
package com.calnotec;

import retrofit2.http.Body;
import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import com.platform.account.net.netrequest.annotation.NoDynamicHost;
import com.platform.account.net.netrequest.uc.CoreResponse;
import com.platform.usercenter.account.ams.apis.beans.AcRefreshTokenResponse;
import com.platform.usercenter.account.ams.apis.beans.RefreshTokenRequest;

import java.util.Map;

public interface RefreshTokenApi {

    /**
     * Every header comes from the caller's map. The body is the RefreshTokenRequest, and the reply
     * wraps an AcRefreshTokenResponse in a CoreResponse.
     */
    @POST("api/token/refresh")
    @NoDynamicHost
    Call<CoreResponse<AcRefreshTokenResponse>> refreshToken(@HeaderMap Map<String, String> headers,
                                                             @Body RefreshTokenRequest refreshRequest);
}
