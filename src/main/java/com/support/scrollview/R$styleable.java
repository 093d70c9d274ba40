/*
 * Pairs attribute arrays with index constants so scroll view attributes can be read by position.
 */
package com.support.scrollview;

public final class R$styleable {
    /**
     * Index 0 is scrollViewMaxHeight and 1 is scrollViewMinHeight, so reordering this array means
     * updating both index constants.
     */
    public static final int[] COUIMaxHeightScrollView = {R$attr.scrollViewMaxHeight, R$attr.scrollViewMinHeight};
    public static final int COUIMaxHeightScrollView_scrollViewMaxHeight = 0;
    public static final int COUIMaxHeightScrollView_scrollViewMinHeight = 1;
    public static final int[] COUIScrollView = {R$attr.couiScrollViewEnableVibrator};
    public static final int COUIScrollView_couiScrollViewEnableVibrator = 0;

    private R$styleable() {
    }
}
