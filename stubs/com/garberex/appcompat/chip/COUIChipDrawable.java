// Stands in for the UI kit's COUIChipDrawable: the rounded chip background, also switching its chip's close icon.
package com.garberex.appcompat.chip;

import android.graphics.drawable.GradientDrawable;

public class COUIChipDrawable extends GradientDrawable {
    private final COUIChip chip;

    COUIChipDrawable(COUIChip chip) {
        this.chip = chip;
    }

    /** Writes the chip's natural size (width, height) into out. */
    public void getDeterminateChipSize(int[] out) {
        int spec = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
        chip.measure(spec, spec);
        out[0] = chip.getMeasuredWidth();
        out[1] = chip.getMeasuredHeight();
    }

    /** Shows or hides the close icon; the second argument asks for an animated change. */
    public void setCloseIconVisible(boolean visible, boolean animate) {
        chip.setCloseIconVisible(visible);
    }
}
