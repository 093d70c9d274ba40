// Stands in for the UI kit's COUISwitch: AppCompat's SwitchCompat.
package com.garberex.appcompat.couiswitch;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.SwitchCompat;

public class COUISwitch extends SwitchCompat {
    public COUISwitch(Context context) { super(context); }
    public COUISwitch(Context context, AttributeSet attrs) { super(context, attrs); }
    public COUISwitch(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /** Sets the state; the animation flag of the kit has no separate effect here. */
    public void setChecked(boolean checked, boolean animate) { setChecked(checked); }
}
