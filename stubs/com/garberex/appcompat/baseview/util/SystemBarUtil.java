// Stands in for the UI kit's SystemBarUtil: navigation mode and status bar styling through the platform window API.
package com.garberex.appcompat.baseview.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.provider.Settings;
import android.view.Window;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class SystemBarUtil {
    private SystemBarUtil() {}

    /** True when the system uses gesture navigation (navigation_mode 2). */
    public static boolean isGestureNavigation(Context context) {
        if (context == null) return false;
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == 2;
    }

    public static void setStatusBarTransparentAndBlackFont(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        boolean night = (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(!night);
    }
}
