/*
 * Captures the calling app's package name, version name and version code from AcEnvUtil and
 * serialises them to JSON.
 */
package com.platform.usercenter.common.data;

import android.content.Context;

import com.calvatro.JsonUtil;
import com.platform.usercenter.common.util.AcEnvUtil;

/**
 * The calling app as the account app's pages see it.
 */
public class AcAppInfo {
    public String packageName;
    public String versionName;
    /**
     * A string holding the integer version code as text, for example "312", or "0" when the
     * package lookup fails.
     */
    public String versionCode;

    public static AcAppInfo getAppInfo(Context context) {
        AcAppInfo info = new AcAppInfo();
        info.packageName = AcEnvUtil.getPkgName(context);
        info.versionName = AcEnvUtil.getVersionName(context);
        info.versionCode = AcEnvUtil.getPkgVersion(context);
        return info;
    }

    public static String toJson(AcAppInfo info) {
        return JsonUtil.toJson(info);
    }
}
