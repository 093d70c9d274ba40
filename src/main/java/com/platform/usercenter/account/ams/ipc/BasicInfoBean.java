/*
 * Mutable caller info: the constructor sets the package name, version and signature, while the
 * business app id and key start null until their setters run.
 */
package com.platform.usercenter.account.ams.ipc;

/**
 * Caller info sent with each request to the account app: package, version, signature and the
 * business app id/key.
 */
public class BasicInfoBean {
    private String pkgName;
    private String pkgVersion;
    private String pkgSign;
    /**
     * Null until setBizAppId runs; nothing here checks that it was set.
     */
    private String bizAppId;
    private String bizAppKey;

    public BasicInfoBean(String pkgName, String pkgVersion, String pkgSign) {
        this.pkgName = pkgName;
        this.pkgVersion = pkgVersion;
        this.pkgSign = pkgSign;
    }

    /**
     * Plain accessors with no checks on null or empty values.
     */
    public String getPkgName() { return pkgName; }
    public void setPkgName(String pkgName) { this.pkgName = pkgName; }
    public String getPkgVersion() { return pkgVersion; }
    public void setPkgVersion(String pkgVersion) { this.pkgVersion = pkgVersion; }
    public String getPkgSign() { return pkgSign; }
    public void setPkgSign(String pkgSign) { this.pkgSign = pkgSign; }
    public String getBizAppId() { return bizAppId; }
    public void setBizAppId(String bizAppId) { this.bizAppId = bizAppId; }
    public String getBizAppKey() { return bizAppKey; }
    public void setBizAppKey(String bizAppKey) { this.bizAppKey = bizAppKey; }
}
