// Stands in for the UI kit's UIUtil: elevation with a shadow colour, and the device's animation tier check.
package com.garberex.appcompat.uiutil;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

public final class UIUtil {
    private UIUtil() {}

    public static void setElevationToView(View view, int elevationPx, int shadowColor) {
        if (view == null) return;
        view.setElevation(elevationPx);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOutlineSpotShadowColor(shadowColor);
            view.setOutlineAmbientShadowColor(shadowColor);
        }
    }

    /** The tier of this device: a low-RAM device is LOW_END, otherwise HIGH_END. */
    public static AnimLevel getDeviceLevel(Context context) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice() ? AnimLevel.LOW_END : AnimLevel.HIGH_END;
    }

    /** True when the device's tier reaches the given level. */
    public static boolean confirmLevelAnim(AnimLevel level) {
        return !ActivityManager.isLowRamDeviceStatic() || level == AnimLevel.LOW_END;
    }
}
