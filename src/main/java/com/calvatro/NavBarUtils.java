/*
 * Provides static helpers for laying a view out edge to edge behind the navigation bar. They
 * convert dp to pixels, read the navigation bar height and the folding-mode setting, and check
 * orientation, multi-window and picture-in-picture. applyEdgeToEdge first rules out landscape,
 * multi-window and picture-in-picture. It then pads the content view by the bar height and makes
 * the bar transparent. Most helpers return a neutral value for a null context.
 */
package com.calvatro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

public class NavBarUtils {

    public static int dpToPx(Context context, int dp) {
        // A null context returns dp unscaled.
        return context == null ? dp : dpToPxWithMetrics(context.getResources().getDisplayMetrics(), dp);
    }

    public static int dpToPxWithMetrics(DisplayMetrics displayMetrics, int dp) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel, e.g. 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) ((float) dp * displayMetrics.density + 0.5);
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        } else {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when the platform dimension is absent, which yields a height
            // of 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        }
    }

    public static int getFoldingMode(Context context) {
        if (context == null) {
            return -1;
        } else {
            // Reads a global system setting; -1 means both a null context and a missing setting.
            return Settings.Global.getInt(context.getContentResolver(), "oplus_system_folding_mode", -1);
        }
    }

    public static boolean isFoldingModeValid(int foldingMode) {
        return foldingMode != -1;
    }

    public static boolean isFoldedMode(int foldingMode) {
        // Only the value 1 counts as folded; -1 and any other value do not.
        return foldingMode == 1;
    }

    public static boolean isFoldedState(Context context) {
        return isFoldedMode(getFoldingMode(context));
    }

    public static boolean isInMultiWindowMode(Context context) {
        return context instanceof Activity && ((Activity) context).isInMultiWindowMode();
    }

    public static boolean isInPipMode(Context context) {
        return context instanceof Activity && ((Activity) context).isInPictureInPictureMode();
    }

    public static boolean isLandscape(Context context) {
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so a null context or portrait
        // gives false.
        return context != null && context.getResources().getConfiguration().orientation == 2;
    }

    public static boolean shouldApplyInset(Context context) {
        int foldingMode = getFoldingMode(context);
        // A folded device never gets the inset, whatever its orientation; otherwise the inset
        // applies only when not in landscape.
        if (isFoldingModeValid(foldingMode) && isFoldedMode(foldingMode)) {
            return false;
        } else {
            return !isLandscape(context);
        }
    }

    @SuppressLint("NewApi")
    private static void applyNavigationBarInset(Window window, Context context, View view) {
        // A navigation_mode of 2 is treated as gesture mode, where no bar height is added.
        boolean isGestureMode = Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == 2;
        int navBarHeight = isGestureMode ? 0 : getNavigationBarHeight(context);
        if (navBarHeight > 0) {
            // The height is added to the existing bottom padding, so applying this twice to the
            // same view adds it twice.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + navBarHeight);
        }
        window.addFlags(Integer.MIN_VALUE);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |      // 布局稳定，不因导航栏变化而重新布局
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);  // 布局延伸到导航栏下方
        // Turning off contrast enforcement keeps the system from drawing a scrim over the
        // transparent bar.
        window.setNavigationBarContrastEnforced(false);
        window.setNavigationBarColor(Color.TRANSPARENT); // 强制透明
    }

    /**
     * Does nothing when the window or view is null, when the view has no context, or in landscape,
     * multi-window or picture-in-picture mode.
     */
    public static void applyEdgeToEdge(Window window, View contentView) {
        if (window != null && contentView != null) {
            Context context = contentView.getContext();
            if (context == null) {
                return;
            }

            // 排除特殊场景（横屏/分屏/画中画）
            if (isLandscape(context) ||
                    isInMultiWindowMode(context) ||
                    isInPipMode(context)) {
                return;
            }
            applyNavigationBarInset(window, context, contentView);
        }
    }

}
