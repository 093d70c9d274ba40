/*
 * Holds fourteen int IDs for attribute resources, all inline constant variables, with no methods.
 * Every value here also appears as an element of one of the R$styleable arrays, so a value changed
 * here no longer matches its array element.
 */
package com.oplus.aimemory.base;

public final class R$attr {
    public static final int couiAnimationDirection = 2130969050;
    public static final int couiAnimationEffect = 2130969051;
    public static final int couiBlurRadius = 2130969063;
    public static final int couiEllipsize = 2130969261;
    public static final int couiScale = 2130969481;
    public static final int couiSupportTextAppearance = 2130969574;
    public static final int couiText = 2130969628;
    public static final int couiTextColor = 2130969655;
    public static final int couiTextSize = 2130969666;
    public static final int couiTextStyle = 2130969667;

    /**
     * Equals element 1 of R$styleable.SweepGradientOutlineView, which is why
     * SweepGradientOutlineView_outline_width is 1.
     */
    public static final int outline_width = 2130970557;
    public static final int syncAppIcon = 2130970862;
    public static final int syncSummary = 2130970863;
    public static final int syncTitle = 2130970864;

    private R$attr() {
    }
}
