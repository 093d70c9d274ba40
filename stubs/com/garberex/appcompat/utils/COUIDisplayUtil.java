// Stands in for the UI kit's COUIDisplayUtil: screen width, dp conversion and the window size class (0 small .. 3 extra large).
package com.garberex.appcompat.utils;

import android.content.Context;
import android.content.res.Resources;

public final class COUIDisplayUtil {
    private COUIDisplayUtil() {}

    /** 0 below 600dp wide, 1 below 840dp, 2 below 1200dp, 3 above. */
    public static int getWindowType(Context context) {
        int widthDp = context.getResources().getConfiguration().screenWidthDp;
        if (widthDp < 600) return 0;
        if (widthDp < 840) return 1;
        if (widthDp < 1200) return 2;
        return 3;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
