// The cloud sync SDK's theme colour helper (ThemeUtils), missing from the first commit: written from its callers; the index is the theme attribute the host app gave CloudUpgradeDialog.setTheme.
package com.calvatro;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeUtils {
    private ThemeUtils() {
    }

    /** The colour of the theme attribute themeAttr, or defaultColor when it is 0 or not in the theme. */
    public static int getThemeColor(Context context, int themeAttr, int defaultColor) {
        // A null context also returns defaultColor without touching the theme.
        if (context == null || themeAttr == 0) {
            return defaultColor;
        }
        TypedValue value = new TypedValue();
        // With resolveRefs true, an attribute pointing at a colour resource resolves to its colour
        // int; a result outside the colour int types, such as a colour state list or a dimension,
        // returns defaultColor.
        if (context.getTheme().resolveAttribute(themeAttr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return defaultColor;
    }
}
