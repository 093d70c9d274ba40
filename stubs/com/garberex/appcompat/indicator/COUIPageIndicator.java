// Stands in for the UI kit's COUIPageIndicator: a View drawing one dot per page, the current one highlighted; a tap on a dot is reported.
package com.garberex.appcompat.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class COUIPageIndicator extends View {
    public interface OnDotClickListener {
        void onClick(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float dotGap;
    private int dotsCount;
    private int position;
    private float offset;
    private OnDotClickListener dotClickListener;

    public COUIPageIndicator(Context context) { this(context, null); }
    public COUIPageIndicator(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public COUIPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        dotSize = 6 * d;
        dotGap = 8 * d;
    }

    public void setDotsCount(int count) {
        dotsCount = count;
        requestLayout();
        invalidate();
    }

    public void setOnDotClickListener(OnDotClickListener listener) { dotClickListener = listener; }

    public void setCurrentPosition(int position) {
        this.position = position;
        offset = 0;
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    public void onPageSelected(int position) { setCurrentPosition(position); }

    public void onPageScrollStateChanged(int state) {
        if (state == 0) {
            offset = 0;
            invalidate();
        }
    }

    private float contentWidth() {
        return dotsCount <= 0 ? 0 : dotsCount * dotSize + (dotsCount - 1) * dotGap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) contentWidth() + getPaddingLeft() + getPaddingRight();
        int h = (int) dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = (getWidth() - contentWidth()) / 2;
        float cy = getHeight() / 2f;
        float current = position + offset;
        for (int i = 0; i < dotsCount; i++) {
            float weight = Math.max(0f, 1f - Math.abs(current - i));
            paint.setColor(blend(0x33000000, 0xFF2F7BF5, weight));
            canvas.drawCircle(start + i * (dotSize + dotGap) + dotSize / 2, cy, dotSize / 2, paint);
        }
    }

    private static int blend(int from, int to, float t) {
        int a = (int) (((from >>> 24) & 0xff) * (1 - t) + ((to >>> 24) & 0xff) * t);
        int r = (int) (((from >> 16) & 0xff) * (1 - t) + ((to >> 16) & 0xff) * t);
        int g = (int) (((from >> 8) & 0xff) * (1 - t) + ((to >> 8) & 0xff) * t);
        int b = (int) ((from & 0xff) * (1 - t) + (to & 0xff) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dotsCount > 0 && dotClickListener != null) {
            float start = (getWidth() - contentWidth()) / 2;
            int index = (int) ((event.getX() - start + dotGap / 2) / (dotSize + dotGap));
            if (index >= 0 && index < dotsCount) dotClickListener.onClick(index);
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }
}
