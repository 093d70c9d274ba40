package com.calnotec;

import com.calvatro.BodyParam;
import com.calvatro.Call2;
import com.calvatro.HeaderMapParam;
import com.calvatro.PostRequest;
import com.platform.account.net.netrequest.annotation.NoDynamicHost;
import com.platform.account.net.netrequest.uc.CoreResponse;
import com.platform.usercenter.account.ams.apis.beans.AcRefreshTokenResponse;
import com.platform.usercenter.account.ams.apis.beans.RefreshTokenRequest;

import java.util.Map;

public interface RefreshTokenApi {

    /**
     * The caller supplies every header in the map. The body is the refresh request.
     */
    @PostRequest("api/token/refresh")
    @NoDynamicHost
    Call2<CoreResponse<AcRefreshTokenResponse>> refreshToken(@HeaderMapParam Map<String, String> headers,
                                                             @BodyParam RefreshTokenRequest refreshRequest);
}
