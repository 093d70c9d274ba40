/*
 * Initialises the account SDK when the provider is created: it sets up SdkVersion, schedules
 * registration of the logout receiver on an executor, gives AcChainManager a trace storage, then
 * returns the parent onCreate result. Because registration runs on another thread, logout
 * broadcasts reach AcIDAccountOperateReceiver only after that task has run.
 */
package com.platform.usercenter.account.ams.provider;

import android.content.Context;
import android.content.IntentFilter;

import com.calnotec.TraceStorageImpl;
import com.heytap.usercenter.accountsdk.utils.UCAccountSDKInitProvider;
import com.calvatro.ExecutorProvider;
import com.calvatro.SdkVersion;
import com.platform.usercenter.account.ams.broadcast.AcIDAccountOperateReceiver;
import com.platform.usercenter.account.ams.trace.AcChainManager;
import com.platform.usercenter.common.constants.AcConstants;
import com.platform.usercenter.common.util.AcLogUtil;

public class AcAccountBaseSdkInitProvider extends UCAccountSDKInitProvider {
    @Override
    public boolean onCreate() {
        AcLogUtil.i("AcAccountBaseSdkInitProvider", "onCreate");
        SdkVersion.init(getContext());
        // Register the logout receiver off the main thread
        ExecutorProvider.get().execute(this::registerLogoutReceiver);

        AcChainManager.INSTANCE.setTraceStorage(new TraceStorageImpl(getContext()));

        // Registration may still be pending when this returns.
        return super.onCreate();
    }

    private void registerLogoutReceiver() {
        Context context = getContext();

        // The filter accepts both logout actions, the same pair the receiver checks in onReceive.
        final IntentFilter filter = new IntentFilter();
        // 监听登录退出的广播
        filter.addAction(AcConstants.getProviderUsercenterAccountLogoutXor8());
        filter.addAction(AcConstants.ACTION_USERCENTER_ACCOUNT_LOGOUT);

        final AcIDAccountOperateReceiver receiver = new AcIDAccountOperateReceiver();
        AcLogUtil.i("AcAccountBaseSdkInitProvider", "registerLogoutReceiver, SDK >= TIRAMISU");
        // Only senders holding the named permission can deliver to this receiver;
        // RECEIVER_EXPORTED lets broadcasts from other apps through, and the null scheduler runs
        // onReceive on the main thread.
        context.registerReceiver(
                receiver,
                filter,
                "com.usercenter.permission.COMPONENT_SAFE",
                null,
                Context.RECEIVER_EXPORTED);
    }
}
