// Stands in for the UI kit's COUIPercentWidthConstraintLayout: AndroidX's ConstraintLayout.
package com.garberex.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

public class COUIPercentWidthConstraintLayout extends ConstraintLayout {
    public COUIPercentWidthConstraintLayout(Context context) { super(context); }
    public COUIPercentWidthConstraintLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public COUIPercentWidthConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
