/*
 * Names the integer identifiers of the tool-tip attributes, one constant per attribute, with no
 * behavior beyond holding them. The values rise by one in declaration order, from 2130969683 to
 * 2130969708. R$styleable builds its COUIToolTips array from twenty-two of these twenty-six
 * constants.
 */
package com.support.tips;

public final class R$attr {
    /**
     * Each field is a compile-time constant, so code that reads it gets the number copied in when
     * it is compiled, and a changed value reaches that code only after it is recompiled too.
     */
    public static final int couiToolTipsArrowDownDrawable = 2130969683;
    public static final int couiToolTipsArrowLeftDrawable = 2130969684;
    public static final int couiToolTipsArrowOverflowOffset = 2130969685;
    public static final int couiToolTipsArrowRightDrawable = 2130969686;
    public static final int couiToolTipsArrowUpDrawable = 2130969687;
    public static final int couiToolTipsBackground = 2130969688;
    public static final int couiToolTipsBackgroundColor = 2130969689;
    public static final int couiToolTipsContainerLayoutGravity = 2130969690;
    public static final int couiToolTipsContainerLayoutMarginBottom = 2130969691;
    public static final int couiToolTipsContainerLayoutMarginEnd = 2130969692;
    public static final int couiToolTipsContainerLayoutMarginStart = 2130969693;
    public static final int couiToolTipsContainerLayoutMarginTop = 2130969694;
    public static final int couiToolTipsContentTextColor = 2130969695;
    public static final int couiToolTipsDetailFloatingStyle = 2130969696;
    public static final int couiToolTipsIconStyle = 2130969697;
    public static final int couiToolTipsImageStyle = 2130969698;
    public static final int couiToolTipsMinWidth = 2130969699;
    public static final int couiToolTipsPaddingBottom = 2130969700;
    public static final int couiToolTipsPaddingEnd = 2130969701;
    public static final int couiToolTipsPaddingStart = 2130969702;
    public static final int couiToolTipsPaddingTop = 2130969703;
    public static final int couiToolTipsStyle = 2130969704;
    public static final int couiToolTipsViewportOffsetBottom = 2130969705;
    public static final int couiToolTipsViewportOffsetEnd = 2130969706;
    public static final int couiToolTipsViewportOffsetStart = 2130969707;
    public static final int couiToolTipsViewportOffsetTop = 2130969708;

    /**
     * The constructor is private and empty, so the class serves only as a holder of static
     * constants and cannot be instantiated from outside.
     */
    private R$attr() {
    }
}
