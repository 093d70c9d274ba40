// Stands in for the UI kit's COUIDividerAppBarLayout (kept in material's package by the kit): an AppBarLayout with an optional bottom divider line.
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class COUIDividerAppBarLayout extends AppBarLayout {
    private boolean hasDivider;
    private final Paint dividerPaint = new Paint();

    public COUIDividerAppBarLayout(Context context) { this(context, null); }
    public COUIDividerAppBarLayout(Context context, AttributeSet attrs) { this(context, attrs, com.google.android.material.R.attr.appBarLayoutStyle); }
    public COUIDividerAppBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerPaint.setColor(0x1F000000);
        setWillNotDraw(false);
    }

    public void setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (hasDivider) {
            float h = getResources().getDisplayMetrics().density * 0.33f;
            canvas.drawRect(0, getHeight() - h, getWidth(), getHeight(), dividerPaint);
        }
    }
}
