/*
 * Mutable public-field carrier for an auth request; the constructor sets all six fields, and
 * nothing here checks them.
 */
package com.platform.usercenter.account.ams.ipc;

/**
 * Auth request sent to the account app as JSON: the business app id and key, whether the caller is
 * in the foreground and may show the login page, and two optional caller fields.
 */
public class AuthRequestBean {
    public String appId;
    public String appKey;
    public boolean isForeground;
    public boolean isShowPage;
    /**
     * manufacturer and callerId may be null; nothing here requires them.
     */
    public String manufacturer;
    public String callerId;

    public AuthRequestBean(String appId, String appKey, boolean isForeground, boolean isShowPage, String manufacturer,
                           String callerId) {
        this.appId = appId;
        this.appKey = appKey;
        this.isForeground = isForeground;
        this.isShowPage = isShowPage;
        this.manufacturer = manufacturer;
        this.callerId = callerId;
    }
}
