/*
 * Listens for account-logout broadcasts, clears stored request data on a background pool and then
 * notifies each callback in the static logoutCallbacks list. onReceive checks the action against
 * two logout constants and only then calls handleLogout. The callback list is static, so it is
 * shared by every receiver instance.
 */
package com.platform.usercenter.account.ams.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;
import com.oplus.account.netrequest.utils.XorStringUtils;
import com.platform.usercenter.account.ams.ILogoutCallback;
import com.platform.usercenter.common.constants.AcConstants;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcRequestHelper;
import com.platform.usercenter.common.util.AcThreadPoolUtils;

import java.util.ArrayList;

public final class AcIDAccountOperateReceiver extends BroadcastReceiver {
    /**
     * 回调单登出
     */
    public static ArrayList<ILogoutCallback> logoutCallbacks = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        String action = intent.getAction();
        // The action is logged after passing through XorStringUtils.xorWithKey with key 8, not as
        // received.
        AcLogUtil.i("AcAccountOperateReceiver", "onReceive action = " + XorStringUtils.xorWithKey(action, 8) + ",RECEIVER PKG = " + context.getPackageName());
        // A null or empty action, or any action other than the two logout constants, is ignored;
        // the first constant comes from a getter and the second from a static field.
        if (!TextUtils.isEmpty(action) && (Intrinsics.areEqual(AcConstants.getProviderUsercenterAccountLogoutXor8(), action) || Intrinsics.areEqual(AcConstants.ACTION_USERCENTER_ACCOUNT_LOGOUT, action))) {
            handleLogout(context);
        }
    }

    /**
     * Static so the pool task can call it; a null context throws from the Intrinsics check before
     * AcRequestHelper.clearData runs.
     */
    public static final void clearLogoutData(Context $context) {
        Intrinsics.checkNotNullParameter($context, "$context");
        AcRequestHelper.clearData($context);
    }

    public final void handleLogout(Context context) {
        AcLogUtil.i("AcAccountOperateReceiver", "receive logout and verify clear data");
        // Clearing runs asynchronously, so the callbacks below may run before the data is gone.
        AcThreadPoolUtils.INSTANCE.execute(() -> clearLogoutData(context));

        AcLogUtil.i("AcAccountOperateReceiver", "callback to biz. size: " + logoutCallbacks.size());
        // Iterating a copy means a callback that adds or removes entries in logoutCallbacks does
        // not break this loop with a ConcurrentModificationException.
        for (ILogoutCallback callback : new ArrayList<>(logoutCallbacks)) {
            callback.onLogout();
        }
    }
}
