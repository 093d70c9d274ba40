// Stands in for the UI kit's ShadowUtils: view shadows through the platform elevation and shadow colours.
package com.garberex.appcompat.uiutil;

import android.os.Build;
import android.view.View;

public final class ShadowUtils {
    private ShadowUtils() {}

    /** Level 1..3 maps to 2, 4 and 8 dp of elevation. */
    public static void setElevationToView(View view, int level) {
        if (view == null) return;
        float d = view.getResources().getDisplayMetrics().density;
        int clamped = Math.max(0, Math.min(level, 3));
        view.setElevation(clamped == 0 ? 0f : (1 << clamped) * d);
    }

    public static void setElevationToViewFromOPlusView(View view, int elevation, int color, int offsetY,
                                                       int offsetZ, int radius, int blurRadius) {
        if (view == null) return;
        view.setElevation(elevation);
        view.setTranslationZ(offsetZ);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOutlineSpotShadowColor(color);
            view.setOutlineAmbientShadowColor(color);
        }
    }
}
