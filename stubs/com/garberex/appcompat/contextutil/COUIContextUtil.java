// Stands in for the UI kit's COUIContextUtil: colours read from the theme or the resources.
package com.garberex.appcompat.contextutil;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

public final class COUIContextUtil {
    private COUIContextUtil() {}

    /** The colour a theme attribute points at; 0 when the theme lacks it. */
    public static int getAttrColor(Context context, int attr) {
        return getAttrColor(context, attr, 0);
    }

    public static int getAttrColor(Context context, int attr, int defaultColor) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            // the kit's colour attributes come from its overlay when the theme lacks them
            Context overlay = new ContextThemeWrapper(context, com.support.appcompat.R.style.COUIThemeOverlay);
            if (!overlay.getTheme().resolveAttribute(attr, value, true)) return defaultColor;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        if (value.resourceId != 0) return ContextCompat.getColor(context, value.resourceId);
        return value.data;
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
