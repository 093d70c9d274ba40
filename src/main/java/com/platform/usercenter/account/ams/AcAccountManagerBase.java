/*
 * Defines the contract an account backend fills in: setup with an app config, a client per app id,
 * login status, SDK version info, the settings-page intent, logout listener registration and the
 * deprecated old-token calls. Subclasses must implement every method except getAccountLoginStatus,
 * which has a default.
 */
package com.platform.usercenter.account.ams;

import android.content.Context;
import android.content.Intent;

import com.calvatro.AccountApi;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.common.constants.AccountLoginStatus;

public abstract class AcAccountManagerBase {

    private static final String TAG = "AcIAccountManager";

    //初始化api
    protected abstract void init(Context appContext, AcAccountConfig config);

    //获取client，用户进行账号登录相关操作
    protected abstract AccountApi getClient(String appId);

    protected abstract boolean isOpen();

    // 获取账号登录状态  detail in {@see AccountLoginStatus}
    protected AccountLoginStatus getAccountLoginStatus() {
        // Fallback for backends that cannot report login state; AcIDAccountManager overrides it
        // with a real lookup.
        return AccountLoginStatus.NOT_SUPPORT;
    }

    // 获取账号sdk版本号
    protected abstract int getVersionCode();

    // 获取账号sdk版本名
    protected abstract String getVersionName();

    // 获取账号设置页面的 Intent
    protected abstract Intent getAccountSettingIntent(Context context);

    protected abstract void registerLogoutCallback(final ILogoutCallback callback);

    protected abstract void unregisterLogoutCallback(final ILogoutCallback callback);


    /**
     * 获取旧账号旧token.
     *
     * @hide 此接口已过期
     */
    @Deprecated
    protected abstract String getOldToken(Context context);

    /**
     * 刷新并获取sams 旧账号旧token.
     *
     * @hide 此接口已过期
     */
    @Deprecated
    protected abstract void refreshOldToken(final AcCallback<AcApiResponse<AcAccountToken>> callback);
}
