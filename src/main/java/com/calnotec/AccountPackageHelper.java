/*
 * Finds the account package to talk to on this device and reads its version code.
 * getAccountPackageName tries three sources in turn: a lookup through AccountAppInfoUtils, then
 * the owner of the open provider authority, then a fixed priority list of installed packages. It
 * keeps the first answer in the static cachedPackageName, which later calls and
 * getAccountPkgVersion reuse.
 */
package com.calnotec;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.calvatro.PackageUtils;
import com.platform.usercenter.common.constants.AcConstants;
import com.platform.usercenter.common.util.AcLogUtil;

/**
 * 帐号包相关工具方法域
 */
public final class AccountPackageHelper {

    /** 缓存的包名，避免重复查询 */
    public static String cachedPackageName;

    /**
     * 根据包名判断apk是否安装
     */
    public final boolean isPackageInstalled(final Context context, final String packageName) {
        // Any failure, including the NameNotFoundException the package manager throws for a
        // package that is not installed, is turned into false.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return null != info;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shared instance through which the non-static isPackageInstalled is reached; the static
     * methods need no instance.
     */
    public static final AccountPackageHelper INSTANCE = new AccountPackageHelper();

    /**
     * 获取AC在当前设备默认选择的包名，结果会被缓存
     *
     * @param context Context
     * @return String
     */
    public static final String getAccountPackageName(final Context context) {
        // 已查询过则直接返回
        if (null != cachedPackageName) {
            // Only null counts as not yet resolved. An empty string stored after a failed search
            // is returned as it is, and the search does not run again while the field holds it.
            return cachedPackageName;
        }

        String result = "";
        Context appContext = context.getApplicationContext();

        result = AccountAppInfoUtils.queryPackageName(appContext);
        if (null != result) {
            cachedPackageName = result;
            return result;
        }

        // 通过开放的provider查找包名
        ProviderInfo providerInfo = appContext.getPackageManager()
                .resolveContentProvider("com.usercenter.authorities.provider.open",
                        PackageManager.ComponentInfoFlags.of(0L));
        // resolveContentProvider gives null when no provider holds this authority, which sends the
        // search on to the installed package list.
        result = providerInfo != null ? providerInfo.packageName : null;
        if (null != result) {
            cachedPackageName = result;
            return result;
        }

        // 按照优先级检查已安装的包，找到就中断
        if (PackageUtils.isInstalled(appContext, AcConstants.getPackageNameNewUserCenterXor8())) {
            // The first installed package in this order wins; later ones are not checked even if
            // they are installed too.
            result = AcConstants.getPackageNameNewUserCenterXor8();
        } else if (PackageUtils.isInstalled(appContext, AcConstants.getHTPackageName())) {
            result = AcConstants.getHTPackageName();
        } else if (PackageUtils.isInstalled(appContext, AcConstants.getGreenPackageName())) {
            result = AcConstants.getGreenPackageName();
        } else if (PackageUtils.isInstalled(appContext, AcConstants.PACKAGE_NAME_OPUSERCENTER)) {
            result = AcConstants.PACKAGE_NAME_OPUSERCENTER;
        } else if (PackageUtils.isInstalled(appContext, AcConstants.PACKAGE_NAME_OPS_ACCOUNT)) {
            result = AcConstants.PACKAGE_NAME_OPS_ACCOUNT;
        } else if (PackageUtils.isInstalled(appContext, AcConstants.getPackageNameNewAccountUserCenterXor8())) {
            result = AcConstants.getPackageNameNewAccountUserCenterXor8();
        } else {
            // 都没有则返回空
            result = "";
        }

        // An empty result is cached as well.
        cachedPackageName = result;
        return result;
    }

    /**
     * 获取帐号包的版本号
     * @return int
     */
    public static final int getAccountPkgVersion(final Context context) {
        final int invalidVer = 0;

        // 获取帐号包名
        String pkg = getAccountPackageName(context);

        // 读取版本信息
        PackageManager manager = context.getPackageManager();
        try {
            // When no package was found pkg is empty, so getPackageInfo throws and the catch
            // returns 0; 0 therefore means either no account package or a failed read.
            PackageInfo info = manager.getPackageInfo(pkg, 0);
            return info.versionCode;

        } catch (Exception e) {
            AcLogUtil.e("AcApkUtils", "getAccountPkgVersion failed! exception: " + e);
            return invalidVer;
        }
    }

}
