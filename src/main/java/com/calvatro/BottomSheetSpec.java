// The cloud sync SDK's bottom sheet measures (BottomSheetSpec), missing from the first commit: written from CloudBottomDialogFragment.
package com.calvatro;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.ViewGroup;

/** Full width, as tall as its content, rounded top corners, draggable down to close. */
public final class BottomSheetSpec {
    /**
     * Eight values, an x and a y radius per corner starting at top-left and going clockwise, the
     * layout Android's setCornerRadii uses; the two bottom corners stay square.
     */
    public final float[] cornerRadii;
    public final int bottomMargin;
    public final int width;
    public final int height;
    public final boolean draggable;

    /**
     * Only the radius varies; the margin, size and draggable flag are fixed.
     */
    private BottomSheetSpec(float radius) {
        cornerRadii = new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f};
        bottomMargin = 0;
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
        draggable = true;
    }

    public static BottomSheetSpec fromDialog(Dialog dialog) {
        // Converts 24 dp to pixels with the dialog's display metrics; at density 3.0 that is 72
        // px.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f,
                dialog.getContext().getResources().getDisplayMetrics());
        return new BottomSheetSpec(radius);
    }
}
