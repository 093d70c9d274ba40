/*
 * A rounded button that gives press feedback. On touch down it shrinks to 92% and darkens its
 * fill; on release or cancel it grows back and restores the color. init builds a GradientDrawable
 * in the default color and sets the button as its own touch listener. onMeasure keeps the corner
 * radius at half the measured height. drawableColor is the base color that every animation frame
 * is derived from, so setDrawableColor changes both the current fill and the color that later
 * presses animate from.
 */
package com.heytap.cloudkit.libpay.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.appcompat.widget.AppCompatButton;

import com.heytap.cloudkit.libpay.R;
import androidx.core.graphics.ColorUtils;
import androidx.core.content.ContextCompat;

public class CloudAnimatorButton extends AppCompatButton implements View.OnTouchListener {

    private GradientDrawable backgroundDrawable;

    private int drawableColor;

    public CloudAnimatorButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    /**
     * Scales only the HSL lightness and then puts back the original alpha, because the color
     * rebuilt from HSL does not carry it. For example, factor 0.8 on lightness 0.5 gives 0.4, a
     * darker shade of the same hue. Each channel is capped at 255 before the color is rebuilt.
     */
    private static int scaleLightness(int color, float factor) {
        float[] hsl = new float[]{0, 0, 0};
        ColorUtils.colorToHSL(color, hsl);
        hsl[2] *= factor;
        int newColor = ColorUtils.HSLToColor(hsl);
        int red = Math.min(255, Color.red(newColor));
        int green = Math.min(255, Color.green(newColor));
        int blue = Math.min(255, Color.blue(newColor));
        return Color.argb(Color.alpha(color), red, green, blue);
    }

    /**
     * Each frame recomputes the color from drawableColor rather than from the current fill, so
     * darkening never compounds across frames. A background that is not a GradientDrawable is left
     * untouched.
     */
    private void applyAnimatedColor(View target, ValueAnimator animator) {
        float factor = (float) animator.getAnimatedValue();
        int color = scaleLightness(drawableColor, factor);
        Drawable background = target.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(color);
        }
    }

    /**
     * A press runs for 200 ms on an ease curve, and a release runs for 340 ms on a decelerating
     * curve. Scale and lightness share the same duration, so they finish together. Lightness goes
     * from 1 to 0.8 on press and from 0.8 back to 1 on release.
     */
    private void animatePress(View target, boolean pressed) {
        float scale = pressed ? 0.92f : 1f;
        int duration = pressed ? 200 : 340;
        PathInterpolator interpolator = pressed ? new PathInterpolator(0.4f, 0f, 0.2f, 1f) :
                new PathInterpolator(0f, 0f, 0.2f, 1f);
        target.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .start();
        ValueAnimator animator = ValueAnimator.ofFloat(pressed ? 1f : 0.8f, pressed ? 0.8f : 1f);
        animator.addUpdateListener(value -> applyAnimatedColor(target, value));
        animator.setDuration(duration);
        animator.start();
    }

    private void init() {
        drawableColor = ContextCompat.getColor(getContext(), R.color.cloudkit_pay_dialogButtonDefaultColor);
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(drawableColor);
        setGravity(Gravity.CENTER);
        setLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextColor(Color.WHITE);
        setBackground(backgroundDrawable);
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half the height gives fully round ends; for example, a height of 48 px gives a radius of
        // 24. Setting it on every measure keeps the shape when the size changes.
        int radius = getMeasuredHeight() / 2;
        backgroundDrawable.setCornerRadius(radius);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            animatePress(v, true);
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            animatePress(v, false);
        }
        // Returning false leaves the event to the normal button handling, so click listeners still
        // fire.
        return false;
    }

    /**
     * Stores the new base color and paints it at once. A color animation still running keeps
     * painting frames, but they are now derived from this new color.
     */
    public void setDrawableColor(int color) {
        drawableColor = color;
        backgroundDrawable.setColor(color);
    }
}
