// Stands in for the UI kit's COUITintImageView: AppCompat's ImageView (tinted through app:tint).
package com.garberex.appcompat.tintimageview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

public class COUITintImageView extends AppCompatImageView {
    public COUITintImageView(Context context) { super(context); }
    public COUITintImageView(Context context, AttributeSet attrs) { super(context, attrs); }
    public COUITintImageView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
