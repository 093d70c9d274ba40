// Stands in for the UI kit's COUIPercentWidthLinearLayout: the platform LinearLayout.
package com.garberex.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class COUIPercentWidthLinearLayout extends LinearLayout {
    public COUIPercentWidthLinearLayout(Context context) { super(context); }
    public COUIPercentWidthLinearLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public COUIPercentWidthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
