/*
 * Declares a paging ViewGroup with entry points for an adapter, listeners, page margins, a page
 * transformer, fake drags and saved state. Every constructor and method body throws
 * RuntimeException, including the measure, layout, draw, touch and key callbacks. The nested
 * interfaces and int constants can still be referenced without an instance.
 */
package com.oplus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;

/**
 * Every constructor chain of a subclass such as OplusResolverDialogViewPager ends in one of the
 * two throwing constructors here, so subclasses can't be instantiated either.
 */
public class OplusViewPager extends ViewGroup{
    public void setCurrentItem(int item) {
        throw new RuntimeException("stub");
    }

    /**
     * The overload with an explicit smoothScroll flag; like the one-argument form, it throws on
     * every call.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        throw new RuntimeException("stub");
    }

    public int getCurrentItem() {
        throw new RuntimeException("stub");
    }

    public Object getCurrent() {
        throw new RuntimeException("stub");
    }

    public void setOffscreenPageLimit(int limit) {
        throw new RuntimeException("stub");
    }

    public int getOffscreenPageLimit() {
        throw new RuntimeException("stub");
    }

    public void setPageMargin(int marginPixels) {
        throw new RuntimeException("stub");
    }

    public int getPageMargin() {
        throw new RuntimeException("stub");
    }

    @Override
    public boolean isLayoutRtl() {
        throw new RuntimeException("stub");
    }

    public void setPageMarginDrawable(int resId) {
        throw new RuntimeException("stub");
    }

    public void setPageMarginDrawable(Drawable d) {
        throw new RuntimeException("stub");
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        throw new RuntimeException("stub");
    }

    @Override
    protected void drawableStateChanged() {
        throw new RuntimeException("stub");
    }

    /**
     * The constructor passes a null Parcel to BaseSavedState and then throws. CREATOR, the field
     * name Parcelable classes expose, is set to null.
     */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = null;

        public SavedState(Parcelable superState) {
            super((Parcel) null);
            throw new RuntimeException("stub");
        }
    }

    /**
     * Passes null to ViewGroup instead of the given context, then throws whatever the arguments
     * are.
     */
    public OplusViewPager(Context context) {
        super(null);
        throw new RuntimeException("stub");
    }

    public OplusViewPager(Context context, AttributeSet attrs) {
        super(null);
        throw new RuntimeException("stub");
    }

    public void setAdapter(OplusPagerAdapter adapter) {
        throw new RuntimeException("stub");
    }

    public OplusPagerAdapter getAdapter() {
        throw new RuntimeException("stub");
    }

    /**
     * Receives the old and the new adapter; setAdapter and both registration methods throw, so
     * this class never invokes it.
     */
    public interface OnAdapterChangeListener {
        void onAdapterChanged(OplusPagerAdapter oldAdapter, OplusPagerAdapter newAdapter);
    }

    public void setOnAdapterChangeListener(OnAdapterChangeListener listener) {
        throw new RuntimeException("stub");
    }

    /**
     * SimpleOnPageChangeListener implements all three callbacks, but each body throws, so a
     * subclass must override every callback it may receive.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
        void onPageSelected(int position);
        void onPageScrollStateChanged(int state);
    }

    /**
     * Set only through setOnPageMenuChangeListener, whose body throws.
     */
    public interface OnPageMenuChangeListener {
        void onPageMenuScrollStateChanged(int state);
        void onPageMenuScrolled(int position, float positionOffset);
        void onPageMenuSelected(int position);
        void onPageMenuScrollDataChanged();
    }

    /**
     * setPageTransformer pairs one transformer with a reverseDrawingOrder flag.
     */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        throw new RuntimeException("stub");
    }

    /**
     * getChildDrawingOrder and setChildrenDrawingOrderEnabled are ViewGroup hooks for custom child
     * drawing order; both throw here.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        throw new RuntimeException("stub");
    }

    /**
     * Page-change listeners have a single-listener setter and add/remove methods, and each of them
     * throws.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        throw new RuntimeException("stub");
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        throw new RuntimeException("stub");
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        throw new RuntimeException("stub");
    }

    public void setOnPageMenuChangeListener(OnPageMenuChangeListener listener) {
        throw new RuntimeException("stub");
    }

    public void setDisableTouchEvent(boolean disbale) {
        throw new RuntimeException("stub");
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            throw new RuntimeException("stub");
        }

        @Override
        public void onPageSelected(int position) {
            throw new RuntimeException("stub");
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            throw new RuntimeException("stub");
        }
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
        throw new RuntimeException("stub");
    }

    public void removeOnAdapterChangeListener(OnAdapterChangeListener listener) {
        throw new RuntimeException("stub");
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        throw new RuntimeException("stub");
    }

    @Override
    public void addTouchables(ArrayList<View> views) {
        throw new RuntimeException("stub");
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        throw new RuntimeException("stub");
    }

    @Override
    public void removeView(View view) {
        throw new RuntimeException("stub");
    }

    /**
     * canScroll is protected and not an override, so only subclasses or this package can call it.
     */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        throw new RuntimeException("stub");
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        throw new RuntimeException("stub");
    }

    /**
     * dispatchKeyEvent overrides the framework's key entry point; the public executeKeyEvent and
     * arrowScroll throw as well.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        throw new RuntimeException("stub");
    }

    public boolean executeKeyEvent(KeyEvent event) {
        throw new RuntimeException("stub");
    }

    public boolean arrowScroll(int direction) {
        throw new RuntimeException("stub");
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        throw new RuntimeException("stub");
    }

    /**
     * The generateLayoutParams variants and checkLayoutParams are the hooks ViewGroup uses to
     * create and validate child params when views are added; all of them throw.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        throw new RuntimeException("stub");
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        throw new RuntimeException("stub");
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        throw new RuntimeException("stub");
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        throw new RuntimeException("stub");
    }

    @Override
    public void computeScroll() {
        throw new RuntimeException("stub");
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        throw new RuntimeException("stub");
    }

    @Override
    public void draw(Canvas canvas) {
        throw new RuntimeException("stub");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        throw new RuntimeException("stub");
    }

    @Override
    protected void onAttachedToWindow() {
        throw new RuntimeException("stub");
    }

    @Override
    protected void onDetachedFromWindow() {
        throw new RuntimeException("stub");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        throw new RuntimeException("stub");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        throw new RuntimeException("stub");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        throw new RuntimeException("stub");
    }

    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        throw new RuntimeException("stub");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        throw new RuntimeException("stub");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        throw new RuntimeException("stub");
    }

    @Override
    protected void setChildrenDrawingOrderEnabled(boolean enable) {
        throw new RuntimeException("stub");
    }

    /**
     * beginFakeDrag, endFakeDrag, fakeDragBy and isFakeDragging form a group of public methods
     * that take no MotionEvent; each one throws.
     */
    public boolean beginFakeDrag() {
        throw new RuntimeException("stub");
    }

    public void endFakeDrag() {
        throw new RuntimeException("stub");
    }

    public void fakeDragBy(float xOffset) {
        throw new RuntimeException("stub");
    }

    public boolean isFakeDragging() {
        throw new RuntimeException("stub");
    }

    /**
     * onRestoreInstanceState and onSaveInstanceState are the framework's instance-state hooks;
     * both throw.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        throw new RuntimeException("stub");
    }

    @Override
    public Parcelable onSaveInstanceState() {
        throw new RuntimeException("stub");
    }

    /**
     * The values 0, 1 and 2 are distinct compile-time constants, which the compiler inlines into
     * callers, so == comparisons don't touch this class at run time.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Adds public, mutable gravity and isDecor fields to ViewGroup.LayoutParams. Both constructors
     * pass width and height 0 to the superclass and then throw, so no instance can be created.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int gravity;
        public boolean isDecor;

        public LayoutParams() {
            super(0, 0);
            throw new RuntimeException("stub");
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(0, 0);
            throw new RuntimeException("stub");
        }
    }
}
