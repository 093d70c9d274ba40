/*
 * Constant identifiers for the tab layout's attributes, covering auto-resize, background, bottom
 * divider, indicator, padding, text and width settings. All of them except couiTabLayoutStyle
 * reappear, in this same order, in R$styleable.COUITabLayout. The style attribute has no slot in
 * that array.
 */
package com.support.tablayout;

public final class R$attr {
    public static final int couiTabAutoResize = 2130969578;
    public static final int couiTabBackground = 2130969579;
    public static final int couiTabBottomDividerColor = 2130969580;
    public static final int couiTabBottomDividerEnabled = 2130969581;
    public static final int couiTabButtonMarginEnd = 2130969582;
    public static final int couiTabContentStart = 2130969583;
    public static final int couiTabEnableVibrator = 2130969584;
    public static final int couiTabFontFamily = 2130969585;
    public static final int couiTabGravity = 2130969586;
    public static final int couiTabIndicatorBackgroundColor = 2130969587;
    public static final int couiTabIndicatorBackgroundHeight = 2130969588;
    public static final int couiTabIndicatorBackgroundPaddingLeft = 2130969589;
    public static final int couiTabIndicatorBackgroundPaddingRight = 2130969590;
    public static final int couiTabIndicatorColor = 2130969591;
    public static final int couiTabIndicatorDisableColor = 2130969592;
    public static final int couiTabIndicatorHeight = 2130969593;
    public static final int couiTabIndicatorWidthRatio = 2130969594;
    /**
     * couiTabLayoutStyle sits between couiTabIndicatorWidthRatio and couiTabMaxWidth but is
     * missing from the COUITabLayout array. Every styleable index after it is therefore one lower
     * than this attribute list's position, so it cannot be read through a COUITabLayout_ index.
     */
    public static final int couiTabLayoutStyle = 2130969595;
    public static final int couiTabMaxWidth = 2130969596;
    public static final int couiTabMinDivider = 2130969597;
    public static final int couiTabMinMargin = 2130969598;
    public static final int couiTabMinWidth = 2130969599;
    public static final int couiTabMode = 2130969600;
    public static final int couiTabPadding = 2130969602;
    public static final int couiTabPaddingBottom = 2130969603;
    public static final int couiTabPaddingEnd = 2130969604;
    public static final int couiTabPaddingStart = 2130969605;
    public static final int couiTabPaddingTop = 2130969606;
    public static final int couiTabResizeTextColor = 2130969607;
    public static final int couiTabSelectedFontFamily = 2130969608;
    public static final int couiTabSelectedTextColor = 2130969609;
    public static final int couiTabTextAppearance = 2130969610;
    public static final int couiTabTextColor = 2130969611;
    public static final int couiTabTextSize = 2130969612;

    private R$attr() {
    }
}
