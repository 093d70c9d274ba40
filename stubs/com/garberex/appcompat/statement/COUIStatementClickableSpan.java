// Stands in for the UI kit's COUIStatementClickableSpan: a link-coloured ClickableSpan of a statement text.
package com.garberex.appcompat.statement;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class COUIStatementClickableSpan extends ClickableSpan {
    private final Context context;

    public COUIStatementClickableSpan(Context context) { this.context = context; }

    /** Clears the press highlight on the tapped text. */
    @Override
    public void onClick(View widget) {
        widget.invalidate();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFF2F7BF5);
        ds.setUnderlineText(false);
    }
}
