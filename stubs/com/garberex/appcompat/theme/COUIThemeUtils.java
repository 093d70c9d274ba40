// Stands in for the UI kit's COUIThemeUtils: a colour from a theme attribute.
package com.garberex.appcompat.theme;

import android.content.Context;
import com.garberex.appcompat.contextutil.COUIContextUtil;

public final class COUIThemeUtils {
    private COUIThemeUtils() {}

    public static int getThemeAttrColor(Context context, int attr) {
        return COUIContextUtil.getAttrColor(context, attr);
    }
}
