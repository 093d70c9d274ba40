// Stands in for the vendor's EffectiveAnimationView (a Lottie-style animation view): Lottie's LottieAnimationView.
package com.oplus.anim;

import android.content.Context;
import android.util.AttributeSet;
import com.airbnb.lottie.LottieAnimationView;

public class EffectiveAnimationView extends LottieAnimationView {
    public EffectiveAnimationView(Context context) { super(context); }
    public EffectiveAnimationView(Context context, AttributeSet attrs) { super(context, attrs); }
    public EffectiveAnimationView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
