/*
 * Base for account API implementations that keeps a context and a log tag and leaves the token,
 * info and login methods to subclasses. Both token getters here delegate to the same
 * AcOldAccountClient call. switchEnv settles the oversea flag and stores it in EnvStore. It passes
 * env and flag to AccountEnvSwitch by reflection, then rebuilds the AccountAgentClient config with
 * the mapped SDK environment.
 */
package com.calnotec;

import android.content.Context;

import com.heytap.usercenter.accountsdk.AccountAgentClient;
import com.heytap.usercenter.accountsdk.AccountSDKConfig;
import com.calvatro.AccountApi;
import com.calvatro.BrandConfig;
import com.calvatro.ConfigFlags;
import com.calvatro.DeviceInfoUtil;
import com.calvatro.PackageUtils;
import kotlin.jvm.internal.Intrinsics;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.AcAccountInfo;
import com.platform.usercenter.common.util.AcLogUtil;

import java.lang.reflect.Method;

public abstract class BaseAccountApi implements AccountApi {

    public Context context;
    public final String tag;

    public BaseAccountApi(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        // getClass() returns the concrete subclass, so logs carry the subclass name rather than
        // BaseAccountApi.
        this.tag = getClass().getSimpleName();
    }

    @Override
    public void getSdkToken(AcCallback<AcApiResponse<AcAccountToken>> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        AcLogUtil.i(tag, "getSdkToken");
        AcOldAccountClient.Companion.getInstance(context).getAccountTokenAsync(callback);
    }

    @Override
    public void getH5Token(AcCallback<AcApiResponse<AcAccountToken>> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        AcLogUtil.i(tag, "getH5Token");
        // Same call as getSdkToken, so both token kinds come from one source.
        AcOldAccountClient.Companion.getInstance(context).getAccountTokenAsync(callback);
    }

    @Override
    public boolean switchEnv(int env, Boolean overseaOp) {
        boolean isOverseaOp;

        // An explicit flag from the caller wins over the device checks.
        if (overseaOp != null) {
            isOverseaOp = overseaOp;
            EnvStore.getInstance(context).setDefaultEnv(isOverseaOp);
            setAccountEnv(env, isOverseaOp);
        } else {
            // The derived flag is true only when the region is oversea, ConfigFlags.enabled is set
            // and the package named by BrandConfig has version code 82800 or more. A version code
            // of 82799 gives false.
            isOverseaOp = DeviceInfoUtil.isOverseaRegion(context) && ConfigFlags.enabled
                    && PackageUtils.getVersionCode(context, BrandConfig.getAccountPackageName()) >= 82800;
            AcLogUtil.i(tag, "set isOverseaOp " + isOverseaOp);
            EnvStore.getInstance(context).setDefaultEnv(isOverseaOp);
            setAccountEnv(env, isOverseaOp);
        }

        AccountSDKConfig.ENV finalEnv;
        // Codes map 1 to TEST_1, 2 to TEST_3, 3 to DEV and 4 to PRE; every other value, including
        // 0, falls through to RELEASE.
        if (env == 1) {
            finalEnv = AccountSDKConfig.ENV.ENV_TEST_1;
        } else if (env == 2) {
            finalEnv = AccountSDKConfig.ENV.ENV_TEST_3;
        } else if (env == 3) {
            finalEnv = AccountSDKConfig.ENV.ENV_DEV;
        } else if (env == 4) {
            finalEnv = AccountSDKConfig.ENV.ENV_PRE;
        } else {
            finalEnv = AccountSDKConfig.ENV.ENV_RELEASE;
        }

        AccountSDKConfig sdkConfig = AccountAgentClient.get().getConfig();
        // Without an existing SDK config nothing is re-initialized here; the EnvStore and
        // AccountEnvSwitch updates above still take effect.
        if (sdkConfig != null) {
            AccountSDKConfig refreshConfig = sdkConfig.newBuilder().env(finalEnv).setOverseaOp(isOverseaOp).create();
            AccountAgentClient.get().init(refreshConfig);
        }

        // Logs the caller's overseaOp argument, which is null when the flag was derived above.
        AcLogUtil.i(tag, "switchEnv env: " + env + ", realEnv: " + finalEnv + ", isOpOverSea: " + overseaOp);
        // Every path returns false.
        return false;
    }


    /**
     * Calls setEnv(int, boolean) on a new instance of AccountEnvSwitch, found by name. If the
     * class or method is absent or the call fails, the error is logged and the method returns
     * normally.
     */
    public final void setAccountEnv(int env, Boolean isOverseaOp) {
        try {
            Class<?> clazz = Class.forName("com.platform.usercenter.env.AccountEnvSwitch");
            Method method = clazz.getMethod("setEnv", Integer.TYPE, Boolean.TYPE);
            Object obj = clazz.newInstance();
            method.invoke(obj, env, isOverseaOp);
        } catch (Throwable t) {
            AcLogUtil.e(tag, "find AccountEnvSwitch error! " + t);
        }
    }

    @Override
    @Deprecated
    public abstract AcApiResponse<String> getId();

    @Override
    public abstract AcApiResponse<AcAccountToken> getAccountToken();

    @Override
    public abstract void getAccountTokenAsync(AcCallback<AcApiResponse<AcAccountToken>> callback);

    @Override
    public abstract void getAccountInfo(AcCallback<AcApiResponse<AcAccountInfo>> callback);

    @Override
    public abstract boolean isTokenExist();

    @Override
    public abstract void refreshToken(AcCallback<AcApiResponse<AcAccountToken>> callback);

    @Override
    public abstract void login(Context activity, boolean relogin, AcCallback<AcApiResponse<AcAccountToken>> callback);

}
