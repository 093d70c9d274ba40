// Stands in for the UI kit's COUIClickableSpan: a ClickableSpan drawn in a given colour, calling a listener on click.
package com.garberex.appcompat.clickablespan;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class COUIClickableSpan extends ClickableSpan {
    public interface SpannableStrClickListener {
        void onClick();
    }

    private final Context context;
    private ColorStateList clickTextColor;
    private SpannableStrClickListener listener;

    public COUIClickableSpan(Context context) { this.context = context; }

    public void setClickTextColor(ColorStateList color) { clickTextColor = color; }

    public void setStatusBarClickListener(SpannableStrClickListener listener) { this.listener = listener; }

    @Override
    public void onClick(View widget) {
        if (listener != null) listener.onClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (clickTextColor != null) {
            ds.setColor(clickTextColor.getColorForState(ds.drawableState, clickTextColor.getDefaultColor()));
        } else {
            ds.setColor(ds.linkColor);
        }
        ds.setUnderlineText(false);
    }
}
