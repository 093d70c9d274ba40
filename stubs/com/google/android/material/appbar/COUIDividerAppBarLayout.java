// Stands in for the UI kit's COUIDividerAppBarLayout (kept in material's package by the kit): an AppBarLayout with an optional bottom divider line.
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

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

    private RecyclerView boundList;
    private final RecyclerView.OnScrollListener dividerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            refreshDivider();
        }
    };

    /** Unbinds the list and hides the divider. */
    public void reset() {
        if (boundList != null) {
            boundList.removeOnScrollListener(dividerScrollListener);
            boundList = null;
        }
        setHasDivider(false);
    }

    /** Shows the divider while the bound list is scrolled away from its top. */
    public void refreshDivider() {
        setHasDivider(boundList != null && boundList.canScrollVertically(-1));
    }

    /** The divider follows this list's scrolling. */
    public void bindRecyclerView(RecyclerView list) {
        reset();
        boundList = list;
        if (list != null) list.addOnScrollListener(dividerScrollListener);
        refreshDivider();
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
