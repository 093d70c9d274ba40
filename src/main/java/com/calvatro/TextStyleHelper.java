// The cloud sync SDK's text style helper (TextStyleHelper), missing from the first commit: written from its caller; it gives a button text the medium weight.
package com.calvatro;

import android.graphics.Typeface;
import android.widget.TextView;

public final class TextStyleHelper {
    private TextStyleHelper() {
    }

    /**
     * Sets the sans-serif-medium family with normal style, which gives the medium weight; a null
     * view is ignored rather than failing.
     */
    public static void applyStyle(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
    }
}
