// Stands in for the UI kit's COUIChangeTextUtil: caps how far the system font scale enlarges a TextView's text.
package com.garberex.appcompat.textutil;

import android.util.TypedValue;
import android.widget.TextView;

public final class COUIChangeTextUtil {
    public static final int G1 = 1;
    public static final int G2 = 2;
    public static final int G3 = 3;
    public static final int G4 = 4;
    public static final int G5 = 5;

    private static final float[] MAX_SCALE = {1.0f, 1.0f, 1.15f, 1.3f, 1.45f, 1.6f};

    private COUIChangeTextUtil() {}

    /** Level 1..5: the largest font scale the view follows (1.0 .. 1.6). */
    public static void adaptFontSize(TextView view, int level) {
        if (view == null) return;
        float fontScale = view.getResources().getConfiguration().fontScale;
        float max = MAX_SCALE[Math.max(0, Math.min(level, MAX_SCALE.length - 1))];
        if (fontScale <= max) return;
        float px = view.getTextSize();
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px / fontScale * max);
    }
}
