// The cloud sync SDK's coloured link span (ColorClickSpan), missing from the first commit: written from its subclass in CloudUpgradeFragment.
package com.calvatro;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColorClickSpan extends ClickableSpan {
    private final int color;

    /**
     * color is a colour int as passed to setColor, not a resource id.
     */
    public ColorClickSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default link look: the given colour instead of the link colour, and no
        // underline.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
