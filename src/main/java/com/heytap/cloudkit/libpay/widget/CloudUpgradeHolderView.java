/*
 * An overlay that covers a content view with either a spinning progress indicator or an error
 * panel with a retry button, and hides itself when content is ready. showProgress and showError
 * make the content INVISIBLE, so it keeps its layout space, and make this view visible.
 * showContent hides this view and reveals the content. The rotation animator is created lazily
 * when progress is shown and discarded on every move away from progress and on detach.
 * setContentView and setThemeColor take effect only for show calls made after them.
 */
package com.heytap.cloudkit.libpay.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.heytap.cloudkit.libpay.R;
import com.calvatro.ViewUtils;

public class CloudUpgradeHolderView extends ConstraintLayout {

    private View contentView;

    private View progressLayout;

    private View errorLayout;

    private AppCompatTextView retryButton;

    private View progressBar;

    private ObjectAnimator rotationAnimator;

    private int themeColor;

    public CloudUpgradeHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudUpgradeHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void startRotation() {
        // Built at most once per progress phase. stopRotation clears it, so the next showProgress
        // builds a new one.
        if (rotationAnimator == null && progressBar != null) {
            // Ending at 359 instead of 360 means the last frame of a loop is not the same angle as
            // the first. It makes one linear turn every 1250 ms, restarting forever.
            rotationAnimator = ObjectAnimator.ofFloat(progressBar, "rotation", 0, 359);
            rotationAnimator.setDuration(1250L);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setRepeatCount(Animation.INFINITE);
            rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        }

        if (rotationAnimator != null) {
            rotationAnimator.start();
        }
    }

    private void stopRotation() {
        if (rotationAnimator != null) {
            // Cancelling ends the infinite repeat, and clearing the field makes startRotation
            // build a fresh animator next time.
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }

    private void init() {
        inflate(getContext(), R.layout.cloudkit_more_upgrade_holder, this);
        progressLayout = findViewById(R.id.progressLayout);
        errorLayout = findViewById(R.id.errorLayout);
        retryButton = findViewById(R.id.btn_upgrade_retry);
        ViewUtils.applyStyle(retryButton);
        progressBar = findViewById(R.id.progressBar);
    }

    public void showContent() {
        // Hiding this view also hides both the progress and error panels inside it.
        setVisibility(View.GONE);
        stopRotation();
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void showError() {
        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }
        // themeColor is read on each call, so a later setThemeColor shows on the next showError.
        retryButton.setTextColor(themeColor);
        progressLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        setVisibility(VISIBLE);
        stopRotation();
    }

    public void showProgress() {
        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }
        progressLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        setVisibility(VISIBLE);
        startRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator repeats forever, so it is stopped when the view leaves the window.
        stopRotation();
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setRetryClickListener(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }
}
