/*
 * Carries an OAuth authorization code that is set in the constructor and only read afterward.
 */
package com.platform.usercenter.account.oauth.beans;
public class AcOAuthResult {
    private String authCode;

    public AcOAuthResult(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
