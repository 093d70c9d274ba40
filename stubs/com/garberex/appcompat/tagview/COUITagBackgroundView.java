// Stands in for the UI kit's COUITagBackgroundView: a FrameLayout behind a tag.
package com.garberex.appcompat.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class COUITagBackgroundView extends FrameLayout {
    public COUITagBackgroundView(Context context) { super(context); }
    public COUITagBackgroundView(Context context, AttributeSet attrs) { super(context, attrs); }
    public COUITagBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
