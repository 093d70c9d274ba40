/*
 * Holds attribute resource ids for the floating button and its label: background colors, button
 * size, label text and color, vibration and elevation switches, animation options and icon
 * sources. R$styleable places these ids into its two attribute arrays, and its index constants
 * point back into those arrays.
 */
package com.support.floatingactionbutton;

public final class R$attr {
    public static final int fabBackgroundColor = 2130969962;
    public static final int fabButtonSize = 2130969963;
    public static final int fabExpandAnimationEnable = 2130969968;
    public static final int fabLabel = 2130969969;
    public static final int fabLabelBackgroundColor = 2130969970;
    public static final int fabLabelColor = 2130969971;
    public static final int fabLabelNeedVibrate = 2130969972;
    public static final int fabNeedElevation = 2130969973;
    public static final int fabNeedVibrate = 2130969974;
    public static final int fabScaleAnimation = 2130969975;
    public static final int fabTranslateEnhancementRatio = 2130969977;
    public static final int mainFloatingButtonBackgroundColor = 2130970375;
    public static final int mainFloatingButtonSrc = 2130970376;
    public static final int srcCompat = 2130970771;

    private R$attr() {
    }
}
