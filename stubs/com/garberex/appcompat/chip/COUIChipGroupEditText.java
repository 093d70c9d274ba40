// Stands in for the UI kit's COUIChipGroupEditText: the input at the end of a chip group, never narrower than its minimum width.
package com.garberex.appcompat.chip;

import android.content.Context;
import android.graphics.Rect;
import com.garberex.appcompat.edittext.COUIEditText;

public class COUIChipGroupEditText extends COUIEditText {
    private final int minWidth;
    private final Rect realBounds = new Rect();

    public COUIChipGroupEditText(Context context) {
        super(context);
        minWidth = (int) (64 * context.getResources().getDisplayMetrics().density);
        setSingleLine(true);
        setBackground(null);
    }

    public int getEdittextMinWidth() { return minWidth; }

    public void ensureMinWidth() {
        if (getMinWidth() < minWidth) setMinWidth(minWidth);
    }

    public void updateChipRealBounds(int left, int top, int right, int bottom) { realBounds.set(left, top, right, bottom); }
}
