// Stands in for the UI kit's COUICustomTopTips: a CardView whose content layout (getContentViewId) shows and hides with an animation.
package com.garberex.appcompat.tips;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import androidx.cardview.widget.CardView;

public class COUICustomTopTips extends CardView {
    private AnimatorSet animatorSetShow;
    private AnimatorSet animatorSetDismiss;
    private Animator.AnimatorListener showListener;
    private Animator.AnimatorListener dismissListener;

    public COUICustomTopTips(Context context) { this(context, null); }
    public COUICustomTopTips(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public COUICustomTopTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /** Builds the tips: the card look, then the content layout. */
    public void init() {
        setRadius(16 * getResources().getDisplayMetrics().density);
        setCardElevation(0f);
        setContentView(getContentViewId());
    }

    /** The layout put into the card; 0 for none. */
    public int getContentViewId() { return 0; }

    public void setContentView(int resId) {
        if (resId != 0) setContentView(LayoutInflater.from(getContext()).inflate(resId, this, false));
    }

    public void setContentView(View view) {
        removeAllViews();
        if (view != null) addView(view);
    }

    public AnimatorSet getAnimatorSetShow() { return animatorSetShow; }
    public void setAnimatorSetShow(AnimatorSet set) { animatorSetShow = set; }
    public AnimatorSet getAnimatorSetDismiss() { return animatorSetDismiss; }
    public void setAnimatorSetDismiss(AnimatorSet set) { animatorSetDismiss = set; }
    public void setAnimatorShowListener(Animator.AnimatorListener listener) { showListener = listener; }
    public void setAnimatorDismissListener(Animator.AnimatorListener listener) { dismissListener = listener; }

    public void showWithAnim() {
        AnimatorSet set = getAnimatorSetShow();
        if (set == null) {
            set = new AnimatorSet();
            set.play(ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f)).with(ObjectAnimator.ofFloat(this, View.SCALE_Y, 0f, 1f));
            set.setDuration(250);
            setAnimatorSetShow(set);
        }
        setVisibility(View.VISIBLE);
        set.removeAllListeners();
        if (showListener != null) set.addListener(showListener);
        set.start();
    }

    public void dismissWithAnim() {
        AnimatorSet set = getAnimatorSetDismiss();
        if (set == null) {
            set = new AnimatorSet();
            set.play(ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f)).with(ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 0f));
            set.setDuration(250);
            setAnimatorSetDismiss(set);
        }
        set.removeAllListeners();
        set.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) { setVisibility(View.GONE); }
        });
        if (dismissListener != null) set.addListener(dismissListener);
        set.start();
    }
}
