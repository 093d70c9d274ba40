// Stands in for the UI kit's COUIViewPager2 (a ViewPager2 copy): a FrameLayout around AndroidX's final ViewPager2, passing its API through.
package com.garberex.appcompat.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class COUIViewPager2 extends FrameLayout {
    private final ViewPager2 viewPager;

    public COUIViewPager2(Context context) { this(context, null); }
    public COUIViewPager2(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public COUIViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewPager2 getViewPager() { return viewPager; }

    @SuppressWarnings("rawtypes")
    public RecyclerView.Adapter getAdapter() { return viewPager.getAdapter(); }
    @SuppressWarnings("rawtypes")
    public void setAdapter(RecyclerView.Adapter adapter) { viewPager.setAdapter(adapter); }

    public int getCurrentItem() { return viewPager.getCurrentItem(); }
    public void setCurrentItem(int item) { viewPager.setCurrentItem(item); }
    public void setCurrentItem(int item, boolean smoothScroll) { viewPager.setCurrentItem(item, smoothScroll); }

    public boolean isUserInputEnabled() { return viewPager.isUserInputEnabled(); }
    public void setUserInputEnabled(boolean enabled) { viewPager.setUserInputEnabled(enabled); }

    public int getOffscreenPageLimit() { return viewPager.getOffscreenPageLimit(); }
    public void setOffscreenPageLimit(int limit) { viewPager.setOffscreenPageLimit(limit); }

    public int getOrientation() { return viewPager.getOrientation(); }
    public void setOrientation(int orientation) { viewPager.setOrientation(orientation); }

    public int getScrollState() { return viewPager.getScrollState(); }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) { viewPager.registerOnPageChangeCallback(callback); }
    public void unregisterOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) { viewPager.unregisterOnPageChangeCallback(callback); }

    /** Turns the edge glow of the inner list on or off. */
    public void setOverScrollEnable(boolean enable) {
        View child = viewPager.getChildAt(0);
        if (child != null) child.setOverScrollMode(enable ? View.OVER_SCROLL_IF_CONTENT_SCROLLS : View.OVER_SCROLL_NEVER);
    }
}
