// Stands in for the UI kit's COUILottieLoadingView: a FrameLayout holding a looping Lottie animation view.
package com.garberex.appcompat.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

public class COUILottieLoadingView extends FrameLayout {
    private final LottieAnimationView loadingView;

    public COUILottieLoadingView(Context context) { this(context, null); }
    public COUILottieLoadingView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public COUILottieLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingView = new LottieAnimationView(context);
        loadingView.setRepeatCount(LottieDrawable.INFINITE);
        addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public LottieAnimationView getLoadingView() { return loadingView; }
}
