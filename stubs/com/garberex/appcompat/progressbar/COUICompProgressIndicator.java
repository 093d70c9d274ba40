// Stands in for the UI kit's COUICompProgressIndicator: a FrameLayout holding an EffectiveAnimationView that plays the progress animation.
package com.garberex.appcompat.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.airbnb.lottie.LottieDrawable;
import com.oplus.anim.EffectiveAnimationView;

public class COUICompProgressIndicator extends FrameLayout {
    private final EffectiveAnimationView animationView;

    public COUICompProgressIndicator(Context context) { this(context, null); }
    public COUICompProgressIndicator(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public COUICompProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animationView = new EffectiveAnimationView(context);
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        addView(animationView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public EffectiveAnimationView getAnimationView() { return animationView; }
}
