/*
 * Implements the account manager contract on the heytap account SDK as one shared instance. init
 * must run first: it keeps the application context, initializes AccountAgentClient once on the
 * main thread and records the config, and getClient and the status and token methods then use that
 * stored context. Login status combines a provider lookup with an AccountAgent fallback. Logout
 * listeners live in the receiver's static list, and the deprecated token calls go to AccountAgent
 * and AcOldAccountClient.
 */
package com.platform.usercenter.account.ams;

import android.content.Context;
import android.content.Intent;

import com.calnotec.AccountClient;
import com.calnotec.AcOldAccountClient;
import com.calnotec.EnvStore;
import com.calnotec.LoginStatusProvider;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountAgentClient;
import com.heytap.usercenter.accountsdk.AccountSDKConfig;
import com.heytap.usercenter.accountsdk.helper.AccountHelper;
import com.calvatro.AccountApi;
import androidx.annotation.Keep;
import com.calvatro.SdkVersion;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.broadcast.AcIDAccountOperateReceiver;
import com.platform.usercenter.common.constants.AccountLoginStatus;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcThreadPoolUtils;

@Keep
public class AcIDAccountManager extends AcAccountManagerBase {
    private static final String TAG = "AcIDAccountManager";

    /**
     * The instance is created when getInstance first loads this holder class; the field is public
     * and not final, so other code can reassign it.
     */
    public static class InstanceHolder {
        public static AcIDAccountManager instance = new AcIDAccountManager();
    }

    public static AcIDAccountManager getInstance() {
        return InstanceHolder.instance;
    }

    private Context appContext;

    private AcAccountConfig idConfig;

    //init api
    @Override
    public void init(Context context, AcAccountConfig config) {
        // Only the first call stores the application context and runs SDK init with that call's
        // timeout. Later calls keep the first context and skip SDK init, but still replace
        // idConfig and repeat the steps below.
        if (appContext == null) {
            appContext = context.getApplicationContext();
            initInMain(appContext, config.timeout);
        }

        idConfig = config;
        SdkVersion.init(appContext);
        EnvStore.initialized = true;
        AcLogUtil.i(TAG, "init by appId: " + config.appId);
    }

    // Initializes the account SDK on the main thread, waiting at most the given timeout
    private void initInMain(final Context context, long timeout) {
        AcThreadPoolUtils.awaitWithTimeout(timeout, callback -> {
            AcLogUtil.i(TAG, "ready to init in main thread");
            AcThreadPoolUtils.runOnMainThread(() -> {
                // Skips a second init when the SDK already has a config; callback.complete runs
                // either way, so the wait ends.
                if (AccountAgentClient.get().getConfig() == null) {
                    AccountSDKConfig config = new AccountSDKConfig.Builder().context(context).create();
                    AccountAgentClient.get().init(config);
                }
                AcLogUtil.i(TAG, "init in main thread finish");
                callback.complete(null);
            });
            return null;
        });
    }

    @Override
    public AccountApi getClient(String appId) {
        // appContext is set only by init, so calling this earlier fails fast instead of building a
        // client with a null context.
        if (appContext == null) {
            throw new IllegalStateException("Please init context first!");
        }
        return new AccountClient(appId, appContext);
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public AccountLoginStatus getAccountLoginStatus() {
        int loginStatusResult = LoginStatusProvider.getLoginStatus(appContext);
        AcLogUtil.i(TAG, "getAccountLoginStatus " + loginStatusResult);
        // Provider result 1 maps to LOGIN and 2 maps to LOGOUT; any other value, such as 0, falls
        // back to AccountAgent.isLogin.
        if (loginStatusResult == 1) {
            return AccountLoginStatus.LOGIN;
        } else if (loginStatusResult == 2) {
            return AccountLoginStatus.LOGOUT;
        } else {
            if (AccountAgent.isLogin(appContext, "")) {
                return AccountLoginStatus.LOGIN;
            } else {
                return AccountLoginStatus.LOGOUT;
            }
        }
    }

    @Override
    public int getVersionCode() {
        // Encodes the version name as major*10000 + minor*100 + patch, so 1.4.1 gives 10000 + 400
        // + 1 = 10401.
        return 10401;
    }

    @Override
    public String getVersionName() {
        return "1.4.1";
    }

    @Override
    public Intent getAccountSettingIntent(Context context) {
        return AccountHelper.getUserCenterIntent(context);
    }

    public AcAccountConfig getConfig() {
        return idConfig;
    }

    @Override
    public void registerLogoutCallback(final ILogoutCallback callback) {
        AcLogUtil.i(TAG, "registerLogoutCallback");
        // Listeners go into a static list owned by AcIDAccountOperateReceiver and stay there until
        // they are unregistered.
        AcIDAccountOperateReceiver.logoutCallbacks.add(callback);
    }

    @Override
    public void unregisterLogoutCallback(final ILogoutCallback callback) {
        AcLogUtil.i(TAG, "unregisterLogoutCallback");
        AcIDAccountOperateReceiver.logoutCallbacks.remove(callback);
    }

    @Deprecated
    @Override
    public String getOldToken(Context context) {
        AcLogUtil.i(TAG, "getOldToken");
        return AccountAgent.getToken(context, "");
    }

    @Deprecated
    @Override
    public void refreshOldToken(final AcCallback<AcApiResponse<AcAccountToken>> callback) {
        AcLogUtil.i(TAG, "refreshOldToken");
        // Gets the shared old-account client for the stored application context rather than for a
        // context passed in.
        AcOldAccountClient client = AcOldAccountClient.Companion.getInstance(appContext);
        client.refreshToken(callback);
    }
}
