/*
 * Holds a calling app's package name, version and business app id and key. There are no setters,
 * so the values come only from the four-argument constructor; the no-argument constructor leaves
 * all four null.
 */
package com.platform.usercenter.common.net.newnet.data;

import androidx.annotation.Keep;

@Keep
public class AcIdSdkBizInfo {
    private String packageName;
    private String appVersion;
    private String bizAppId;
    private String bizAppKey;

    public AcIdSdkBizInfo() {
    }

    public AcIdSdkBizInfo(String packageName, String appVersion, String bizAppId, String bizAppKey) {
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.bizAppId = bizAppId;
        this.bizAppKey = bizAppKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBizAppId() {
        return bizAppId;
    }

    public String getBizAppKey() {
        return bizAppKey;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        // Prints only packageName and appVersion; bizAppId and bizAppKey are left out of the text.
        return "AcIdSdkBizInfo{" +
                "packageName='" + packageName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }
}
