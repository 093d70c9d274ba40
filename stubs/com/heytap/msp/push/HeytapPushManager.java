// Stand-in for the push SDK entry com.heytap.msp.push.HeytapPushManager: no push server here, so push reports itself unsupported.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {

    public static void init(Context context, boolean isDebug) {
    }

    /** areaCode: the cloud config area the push service belongs to. */
    public static void initCloudConfig(Context context, Object areaCode) {
    }

    /**
     * Fixed false here, while the real SDK checks whether the device supports its push.
     */
    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService resultCallback) {
        if (resultCallback != null) {
            resultCallback.onRegister(-1, "push not supported");
        }
    }

    public static void getRegister() {
    }
}
