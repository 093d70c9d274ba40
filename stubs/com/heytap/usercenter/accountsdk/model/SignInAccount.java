// Stand-in for the vendor account SDK's SignInAccount (the answer of a sign-in request).
package com.heytap.usercenter.accountsdk.model;

public class SignInAccount {
    public boolean isLogin;
    public String token;
    public String deviceId;
    public String resultCode;
    public String resultMsg;
    public BasicUserInfo userInfo;

    public static SignInAccount of(AccountEntity entity) {
        SignInAccount account = new SignInAccount();
        account.isLogin = entity != null;
        if (entity != null) {
            account.token = entity.authToken;
            account.deviceId = entity.deviceId;
            account.resultCode = "1000";
            BasicUserInfo info = new BasicUserInfo();
            info.ssoid = entity.ssoid;
            info.accountName = entity.accountName;
            info.userName = entity.accountName;
            account.userInfo = info;
        } else {
            account.resultCode = "3040";
            account.resultMsg = "not login";
        }
        return account;
    }

    @Override
    public String toString() {
        return "SignInAccount{isLogin=" + isLogin + "}";
    }
}
