/*
 * Looks up, by reflection, a static start(Activity, AcCheckUpgradeResponse) method and invokes it.
 * A caller first gets the Method from findIntentUpgradeGuideMethod, treats null as the guide being
 * unavailable, then passes the Method on.
 */
package com.platform.usercenter.sdk;

import android.app.Activity;

import com.platform.usercenter.account.ams.apis.beans.AcCheckUpgradeResponse;
import com.platform.usercenter.common.util.AcLogUtil;

import java.lang.reflect.Method;

/**
 * The upgrade-guide page is an optional UI module of the account SDK; it is looked up by
 * reflection and is absent when the host did not bundle it.
 */
public final class AcCheckUpgradeUtil {
    private static final String GUIDE_CLASS = "com.platform.usercenter.sdk.upgrade.AcUpgradeGuideActivity";
    private static final String TAG = "AcCheckUpgradeUtil";

    private AcCheckUpgradeUtil() {
    }

    public static Method findIntentUpgradeGuideMethod() {
        try {
            // Catching Throwable also covers NoClassDefFoundError and other linkage errors.
            return Class.forName(GUIDE_CLASS).getMethod("start", Activity.class, AcCheckUpgradeResponse.class);
        } catch (Throwable t) {
            return null;
        }
    }

    public static void intentToUpgradeGuideActivity(Method method, Activity activity, AcCheckUpgradeResponse response) {
        try {
            // The receiver is null because start must be static. Any invocation failure is only
            // logged.
            method.invoke(null, activity, response);
        } catch (Exception e) {
            AcLogUtil.e(TAG, "intentToUpgradeGuideActivity failed: " + e);
        }
    }
}
