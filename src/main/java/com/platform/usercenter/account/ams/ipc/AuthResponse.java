/*
 * Mutable holder for the tokens and account details of one auth result, with a getter and setter
 * for each field. The ten-argument constructor fills the token, host and timing fields, while id,
 * brand, country and idc start null and are set afterwards through setters. The empty constructor
 * leaves everything null so the fields can be filled one by one.
 */
package com.platform.usercenter.account.ams.ipc;

/**
 * Auth result of a login or token refresh, cached per app id ("AuthLocal").
 */
public class AuthResponse {
    private String idToken;
    private String accessToken;
    private String refreshToken;
    private String pkgSign;
    private String deviceId;
    private String host;
    /**
     * The four timing values are boxed Long, so an absent value stays null, and unboxing it into a
     * long throws NullPointerException.
     */
    private Long accessTokenExp;
    private Long refreshTokenExp;
    private Long accessTokenRfAdv;
    private Long refreshTokenRfAdv;
    private String id;
    private String brand;
    private String country;
    private String idc;

    public AuthResponse() {
    }

    /**
     * Arguments are taken in field order and stored as given, with no checks for null or for the
     * order of expiry times.
     */
    public AuthResponse(String idToken, String accessToken, String refreshToken, String pkgSign, String deviceId,
                        String host, Long accessTokenExp, Long refreshTokenExp, Long accessTokenRfAdv,
                        Long refreshTokenRfAdv) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.pkgSign = pkgSign;
        this.deviceId = deviceId;
        this.host = host;
        this.accessTokenExp = accessTokenExp;
        this.refreshTokenExp = refreshTokenExp;
        this.accessTokenRfAdv = accessTokenRfAdv;
        this.refreshTokenRfAdv = refreshTokenRfAdv;
    }

    /**
     * The accessors only read and write fields; nothing here compares an expiry with the clock.
     */
    public String getIdToken() { return idToken; }
    public void setIdToken(String idToken) { this.idToken = idToken; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public String getPkgSign() { return pkgSign; }
    public void setPkgSign(String pkgSign) { this.pkgSign = pkgSign; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public Long getAccessTokenExp() { return accessTokenExp; }
    public void setAccessTokenExp(Long accessTokenExp) { this.accessTokenExp = accessTokenExp; }
    public Long getRefreshTokenExp() { return refreshTokenExp; }
    public void setRefreshTokenExp(Long refreshTokenExp) { this.refreshTokenExp = refreshTokenExp; }
    public Long getAccessTokenRfAdv() { return accessTokenRfAdv; }
    public void setAccessTokenRfAdv(Long accessTokenRfAdv) { this.accessTokenRfAdv = accessTokenRfAdv; }
    public Long getRefreshTokenRfAdv() { return refreshTokenRfAdv; }
    public void setRefreshTokenRfAdv(Long refreshTokenRfAdv) { this.refreshTokenRfAdv = refreshTokenRfAdv; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getIdc() { return idc; }
    public void setIdc(String idc) { this.idc = idc; }
}
