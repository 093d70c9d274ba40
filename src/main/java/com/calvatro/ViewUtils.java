// The cloud sync SDK's button styling helper (ViewUtils), missing from the first commit: written from its callers.
package com.calvatro;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Gives a text view the look of the dialog's text buttons.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void applyStyle(TextView view) {
        if (view == null) {
            return;
        }
        // Bold default typeface; setAllCaps(false) keeps the text's own case where a button style
        // might show capitals.
        view.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        view.setAllCaps(false);
    }
}
