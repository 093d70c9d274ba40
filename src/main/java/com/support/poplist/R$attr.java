/*
 * Integer identifiers of theme attributes that the popup list and its rounded frame read, such as
 * window backgrounds, text colours, clip type, corner radius and elevation.
 */
package com.support.poplist;

public final class R$attr {
    public static final int couiAutoCompleteWindowBackground;
    public static final int couiClipType = 2130969136;
    public static final int couiPopupListWindowTextColor;
    public static final int couiPopupListWindowTextColorDisabled = 2130969430;
    public static final int couiPopupListWindowTextColorNormal = 2130969431;
    public static final int couiPopupWindowBackground;
    public static final int couiRoundCornerRadius = 2130969466;
    public static final int couirfRoundCornerWeight = 2130969770;
    /**
     * This value and the three fields above it with inline values reappear, in the same order, as
     * the entries of RoundFrameLayout in R$styleable.
     */
    public static final int rfRadius = 2130970662;
    public static final int supportPopupElevation = 2130970839;

    static {
        couiAutoCompleteWindowBackground = 2130969055;
        couiPopupListWindowTextColor = 2130969429;
        couiPopupWindowBackground = 2130969442;
    }

    private R$attr() {
    }
}
