/*
 * Plain holder for a user's profile, session tokens and device details. Every field can be read
 * through a getter except status, resultCode and resultMsg. Setters exist here only for userId,
 * username, avatar, token and the login flag, so the other fields keep their defaults unless other
 * code fills them.
 */
package com.calvatro;

public class UserInfo {

    private String userId;
    private String username;
    private String avatar;
    private String token;
    private String refreshToken;
    private String expireTime;
    private String nickName;
    private String status;
    private String resultCode;
    /**
     * status, resultCode and resultMsg have no accessor in this class; toString is the only place
     * that reads them.
     */
    private String resultMsg;

    /**
     * False until setLogin is called.
     */
    private boolean isLogin;
    private String deviceId;
    private String brand;
    private String country;
    private String uid;

    public String getRefreshToken() {
        return refreshToken;
    }
    public String getExpireTime() {
        return expireTime;
    }
    public String getNickName() {
        return nickName;
    }
    public String getToken() {
        return token;
    }
    public String getUsername() {
        return username;
    }
    public String getAvatar() {
        return avatar;
    }
    public String getDeviceId() {
        return deviceId;
    }
    public String getBrand() {
        return brand;
    }
    public String getCountry() {
        return country;
    }
    public String getUid() {
        return uid;
    }
    public String getUserId() {
        return userId;
    }
    public boolean isLogin() {
        return isLogin;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    @Override
    public String toString() {
        // Includes userId, username, avatar, token, the login flag, status, resultCode and
        // resultMsg, and leaves the other fields out; an unset field prints as null inside its
        // quotes, for example username='null'.
        return "{userId='" + this.userId + "', username='" + this.username + "', avatar='" + this.avatar + "', token='" + this.token + "', isLogin=" + this.isLogin + ", status='" + this.status + "', resultCode='" + this.resultCode + "', resultMsg='" + this.resultMsg + "'}";
    }
}
