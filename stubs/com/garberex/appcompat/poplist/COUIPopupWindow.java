// Stands in for the UI kit's COUIPopupWindow: a focusable PopupWindow on a rounded card background.
package com.garberex.appcompat.poplist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.PopupWindow;

public class COUIPopupWindow extends PopupWindow {
    private final Context context;

    public COUIPopupWindow(Context context) {
        super(context);
        this.context = context;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(16 * context.getResources().getDisplayMetrics().density);
        setBackgroundDrawable(bg);
        setElevation(8 * context.getResources().getDisplayMetrics().density);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public Context getContext() { return context; }

    /** Whether a touch outside the popup dismisses it. */
    public void setDismissTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
        setFocusable(dismiss);
    }
}
