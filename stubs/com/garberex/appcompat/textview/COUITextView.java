// Stands in for the UI kit's COUITextView: AppCompat's TextView.
package com.garberex.appcompat.textview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class COUITextView extends AppCompatTextView {
    public COUITextView(Context context) { super(context); }
    public COUITextView(Context context, AttributeSet attrs) { super(context, attrs); }
    public COUITextView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
