/*
 * Immutable request body for a token refresh. The constructor stores the app key, the ids and both
 * tokens, and only then calls the inherited signMethod. toString shows only the id and the
 * timestamp.
 */
package com.platform.usercenter.account.ams.apis.beans;

import com.platform.usercenter.common.bean.AcBaseRequestBean;

/**
 * Token refresh request to the account server; signed on construction.
 */
public class RefreshTokenRequest extends AcBaseRequestBean {
    private final String appKey;
    private final String id;
    private final String pkgSign;
    private final String accessToken;
    private final String refreshToken;
    private final String platformId;

    public RefreshTokenRequest(String appKey, String id, String pkgSign, String accessToken, String refreshToken,
                               String platformId) {
        this.appKey = appKey;
        this.id = id;
        this.pkgSign = pkgSign;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.platformId = platformId;
        // Runs after every field is assigned, and the fields are final, so none of them changes
        // after signing.
        signMethod();
    }

    public String getAppKey() { return appKey; }
    public String getId() { return id; }
    public String getPkgSign() { return pkgSign; }
    public String getAccessToken() { return accessToken; }
    public String getRefreshToken() { return refreshToken; }
    public String getPlatformId() { return platformId; }

    @Override
    public String toString() {
        // Prints only the id and the inherited timestamp, keeping the tokens, key and signature
        // out of logs.
        return "RefreshTokenRequest{id=" + id + ", timestamp=" + timestamp + "}";
    }
}
