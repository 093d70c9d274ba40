// Stands in for the UI kit's COUIThemeOverlay: applies the kit's colour attributes (style COUIThemeOverlay) over a context's theme.
package com.garberex.appcompat.theme;

import android.content.Context;

public final class COUIThemeOverlay {
    private static final COUIThemeOverlay INSTANCE = new COUIThemeOverlay();

    private COUIThemeOverlay() {}

    public static COUIThemeOverlay getInstance() { return INSTANCE; }

    public void applyThemeOverlays(Context context) {
        if (context == null) return;
        context.getTheme().applyStyle(com.support.appcompat.R.style.COUIThemeOverlay, false);
    }
}
