/*
 * Index constants and attribute arrays for reading tab item and tab layout attributes from a
 * TypedArray. Each index names the position of its attribute in the matching array, so
 * COUITabItem_ indices go with COUITabItem and COUITabLayout_ indices go with COUITabLayout. Both
 * sets restart at zero, so an index used with the other array reads an unrelated attribute.
 */
package com.support.tablayout;

public final class R$styleable {
    public static final int COUITabItem_android_icon = 0;
    public static final int COUITabItem_android_layout = 1;
    public static final int COUITabItem_android_text = 2;
    /**
     * Indices 0 to 16 follow the R$attr order directly. From couiTabMaxWidth at 17 on, each index
     * is one less than the attribute's position in R$attr, because couiTabLayoutStyle has no slot.
     */
    public static final int COUITabLayout_couiTabAutoResize = 0;
    public static final int COUITabLayout_couiTabBackground = 1;
    public static final int COUITabLayout_couiTabBottomDividerColor = 2;
    public static final int COUITabLayout_couiTabBottomDividerEnabled = 3;
    public static final int COUITabLayout_couiTabButtonMarginEnd = 4;
    public static final int COUITabLayout_couiTabContentStart = 5;
    public static final int COUITabLayout_couiTabEnableVibrator = 6;
    public static final int COUITabLayout_couiTabFontFamily = 7;
    public static final int COUITabLayout_couiTabGravity = 8;
    public static final int COUITabLayout_couiTabIndicatorBackgroundColor = 9;
    public static final int COUITabLayout_couiTabIndicatorBackgroundHeight = 10;
    public static final int COUITabLayout_couiTabIndicatorBackgroundPaddingLeft = 11;
    public static final int COUITabLayout_couiTabIndicatorBackgroundPaddingRight = 12;
    public static final int COUITabLayout_couiTabIndicatorColor = 13;
    public static final int COUITabLayout_couiTabIndicatorDisableColor = 14;
    public static final int COUITabLayout_couiTabIndicatorHeight = 15;
    public static final int COUITabLayout_couiTabIndicatorWidthRatio = 16;
    public static final int COUITabLayout_couiTabMaxWidth = 17;
    public static final int COUITabLayout_couiTabMinDivider = 18;
    public static final int COUITabLayout_couiTabMinMargin = 19;
    public static final int COUITabLayout_couiTabMinWidth = 20;
    public static final int COUITabLayout_couiTabMode = 21;
    public static final int COUITabLayout_couiTabPadding = 22;
    public static final int COUITabLayout_couiTabPaddingBottom = 23;
    public static final int COUITabLayout_couiTabPaddingEnd = 24;
    public static final int COUITabLayout_couiTabPaddingStart = 25;
    public static final int COUITabLayout_couiTabPaddingTop = 26;
    public static final int COUITabLayout_couiTabResizeTextColor = 27;
    public static final int COUITabLayout_couiTabSelectedFontFamily = 28;
    public static final int COUITabLayout_couiTabSelectedTextColor = 29;
    public static final int COUITabLayout_couiTabTextAppearance = 30;
    public static final int COUITabLayout_couiTabTextColor = 31;
    public static final int COUITabLayout_couiTabTextSize = 32;
    /**
     * These are the platform's own attributes, at the positions named by COUITabItem_android_icon,
     * COUITabItem_android_layout and COUITabItem_android_text.
     */
    public static final int[] COUITabItem = {16842754, 16842994, 16843087};
    /**
     * Holds thirty-three entries, one for each COUITabLayout_ index from 0 to 32. For example,
     * COUITabLayout_couiTabMode is 21, and entry 21 is 2130969600, the value of
     * R$attr.couiTabMode. Inserting or removing an entry without renumbering every later index
     * makes those lookups read a neighbouring attribute.
     */
    public static final int[] COUITabLayout = {2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969585, 2130969586, 2130969587, 2130969588, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969596, 2130969597, 2130969598, 2130969599, 2130969600, 2130969602, 2130969603, 2130969604, 2130969605, 2130969606, 2130969607, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612};

    /**
     * The private constructor stops instantiation; the class is only a holder for static
     * constants.
     */
    private R$styleable() {
    }
}
