// Stands in for the UI kit's COUIStateListUtil: a two-state ColorStateList (enabled / disabled).
package com.garberex.appcompat.statelistutil;

import android.content.res.ColorStateList;

public final class COUIStateListUtil {
    private COUIStateListUtil() {}

    public static ColorStateList createColorStateList(int normalColor, int disabledColor) {
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{disabledColor, normalColor});
    }
}
