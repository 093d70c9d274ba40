/*
 * Pairs an array of tool-tip attribute identifiers with named index constants, one for each array
 * slot, so a caller can reach an entry by its position in COUIToolTips. The static initializer
 * fills the array once from R$attr values, while the indexes are compile-time constants. The two
 * work together only while each index equals the position of its matching attribute in the array.
 */
package com.support.tips;

public final class R$styleable {
    public static final int[] COUIToolTips;
    public static final int COUIToolTips_couiToolTipsArrowDownDrawable = 0;
    public static final int COUIToolTips_couiToolTipsArrowLeftDrawable = 1;
    public static final int COUIToolTips_couiToolTipsArrowOverflowOffset = 2;
    public static final int COUIToolTips_couiToolTipsArrowRightDrawable = 3;
    public static final int COUIToolTips_couiToolTipsArrowUpDrawable = 4;
    public static final int COUIToolTips_couiToolTipsBackground = 5;
    public static final int COUIToolTips_couiToolTipsBackgroundColor = 6;
    public static final int COUIToolTips_couiToolTipsContainerLayoutGravity = 7;
    public static final int COUIToolTips_couiToolTipsContainerLayoutMarginBottom = 8;
    public static final int COUIToolTips_couiToolTipsContainerLayoutMarginEnd = 9;
    public static final int COUIToolTips_couiToolTipsContainerLayoutMarginStart = 10;
    public static final int COUIToolTips_couiToolTipsContainerLayoutMarginTop = 11;
    public static final int COUIToolTips_couiToolTipsContentTextColor = 12;
    /**
     * This index is 13 and does not follow the R$attr order. The array skips the
     * DetailFloatingStyle, IconStyle and ImageStyle attributes that fall between ContentTextColor
     * and MinWidth, so MinWidth comes right after ContentTextColor at 12.
     */
    public static final int COUIToolTips_couiToolTipsMinWidth = 13;
    public static final int COUIToolTips_couiToolTipsPaddingBottom = 14;
    public static final int COUIToolTips_couiToolTipsPaddingEnd = 15;
    public static final int COUIToolTips_couiToolTipsPaddingStart = 16;
    public static final int COUIToolTips_couiToolTipsPaddingTop = 17;
    public static final int COUIToolTips_couiToolTipsViewportOffsetBottom = 18;
    public static final int COUIToolTips_couiToolTipsViewportOffsetEnd = 19;
    public static final int COUIToolTips_couiToolTipsViewportOffsetStart = 20;
    public static final int COUIToolTips_couiToolTipsViewportOffsetTop = 21;

    static {
        // The entries appear in ascending value order and hold twenty-two of the twenty-six R$attr
        // constants; couiToolTipsStyle is left out as well. Inserting an attribute shifts every
        // later position, so each index constant after it must be raised by one.
        COUIToolTips = new int[]{R$attr.couiToolTipsArrowDownDrawable, R$attr.couiToolTipsArrowLeftDrawable, R$attr.couiToolTipsArrowOverflowOffset, R$attr.couiToolTipsArrowRightDrawable, R$attr.couiToolTipsArrowUpDrawable, R$attr.couiToolTipsBackground, R$attr.couiToolTipsBackgroundColor, R$attr.couiToolTipsContainerLayoutGravity, R$attr.couiToolTipsContainerLayoutMarginBottom, R$attr.couiToolTipsContainerLayoutMarginEnd, R$attr.couiToolTipsContainerLayoutMarginStart, R$attr.couiToolTipsContainerLayoutMarginTop, R$attr.couiToolTipsContentTextColor, R$attr.couiToolTipsMinWidth, R$attr.couiToolTipsPaddingBottom, R$attr.couiToolTipsPaddingEnd, R$attr.couiToolTipsPaddingStart, R$attr.couiToolTipsPaddingTop, R$attr.couiToolTipsViewportOffsetBottom, R$attr.couiToolTipsViewportOffsetEnd, R$attr.couiToolTipsViewportOffsetStart, R$attr.couiToolTipsViewportOffsetTop};
    }

    private R$styleable() {
    }
}
