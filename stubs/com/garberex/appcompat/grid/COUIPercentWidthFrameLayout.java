// Stands in for the UI kit's COUIPercentWidthFrameLayout: the platform FrameLayout.
package com.garberex.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class COUIPercentWidthFrameLayout extends FrameLayout {
    public COUIPercentWidthFrameLayout(Context context) { super(context); }
    public COUIPercentWidthFrameLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public COUIPercentWidthFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
