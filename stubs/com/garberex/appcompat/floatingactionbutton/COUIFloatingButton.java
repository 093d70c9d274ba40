// Stands in for the UI kit's COUIFloatingButton: a FrameLayout holding material's FloatingActionButton.
package com.garberex.appcompat.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class COUIFloatingButton extends FrameLayout {
    public interface OnFloatingButtonClickListener {
        void onClick();
    }

    private final FloatingActionButton mainButton;

    public COUIFloatingButton(Context context) { this(context, null); }
    public COUIFloatingButton(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public COUIFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mainButton = new FloatingActionButton(context);
        mainButton.setImageResource(android.R.drawable.ic_input_add);
        addView(mainButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public FloatingActionButton getMainFloatingButton() { return mainButton; }

    public void setFloatingButtonClickListener(OnFloatingButtonClickListener listener) {
        mainButton.setOnClickListener(listener == null ? null : v -> listener.onClick());
    }
}
