// Stands in for the UI kit's COUICardMultiInputView: a multi-line input card; the layout of getLayoutResId() (or a plain COUIEditText) supplies its edit text.
package com.garberex.appcompat.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class COUICardMultiInputView extends FrameLayout {
    private COUIEditText editText;

    public COUICardMultiInputView(Context context) { this(context, null); }
    public COUICardMultiInputView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public COUICardMultiInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int layout = getLayoutResId();
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, this, true);
            editText = findEditText(this);
        }
        if (editText == null) {
            editText = new COUIEditText(context);
            editText.setMinLines(3);
            addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** The layout inflated into this view; 0 for the plain edit text. */
    public int getLayoutResId() { return 0; }

    public COUIEditText getEditText() { return editText; }

    private static COUIEditText findEditText(View v) {
        if (v instanceof COUIEditText) return (COUIEditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                COUIEditText e = findEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
