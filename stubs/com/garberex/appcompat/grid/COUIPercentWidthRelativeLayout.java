// Stands in for the UI kit's COUIPercentWidthRelativeLayout: the platform RelativeLayout.
package com.garberex.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class COUIPercentWidthRelativeLayout extends RelativeLayout {
    public COUIPercentWidthRelativeLayout(Context context) { super(context); }
    public COUIPercentWidthRelativeLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public COUIPercentWidthRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
