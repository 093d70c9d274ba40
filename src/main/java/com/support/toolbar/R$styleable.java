/*
 * Groups attribute identifiers into one int array per widget type, each paired with index
 * constants that give an attribute's position in its array. Every array is in ascending value
 * order, and the index constants count through that order. For example,
 * COUISearchBar_inputTextColor is 5 because 2130970143 is the sixth smallest value in
 * COUISearchBar. The array values repeat R$attr constants (2130969911 is R$attr.endPaddingBottom),
 * so editing one side without the other mismatches them.
 */
package com.support.toolbar;

/**
 * The index ints are compile-time constants and get inlined into callers. The arrays are not, so
 * they are read from this class at run time.
 */
public final class R$styleable {
    /**
     * Four entries; indices 0 to 3 follow endPaddingBottom, mode, startPaddingBottom and
     * subtitleHideEnable in value order.
     */
    public static final int[] COUICollapsableAppBarLayout = {2130969911, 2130970469, 2130970782, 2130970809};
    public static final int COUICollapsableAppBarLayout_endPaddingBottom = 0;
    public static final int COUICollapsableAppBarLayout_mode = 1;
    public static final int COUICollapsableAppBarLayout_startPaddingBottom = 2;
    public static final int COUICollapsableAppBarLayout_subtitleHideEnable = 3;
    /**
     * A one-element array, so COUICollapsingToolbarLayout_iconView is 0.
     */
    public static final int[] COUICollapsingToolbarLayout = {2130970111};
    public static final int COUICollapsingToolbarLayout_iconView = 0;
    /**
     * Five entries; hasDivider holds the largest value, 2130970068, and so sits last at index 4.
     */
    public static final int[] COUIDividerAppBarLayout = {2130969841, 2130969842, 2130969847, 2130969848, 2130970068};
    public static final int COUIDividerAppBarLayout_dividerEndAlpha = 0;
    public static final int COUIDividerAppBarLayout_dividerEndMarginHorizontal = 1;
    public static final int COUIDividerAppBarLayout_dividerStartAlpha = 2;
    public static final int COUIDividerAppBarLayout_dividerStartMarginHorizontal = 3;
    public static final int COUIDividerAppBarLayout_hasDivider = 4;
    /**
     * Nine entries from R$attr, indexed 0 to 8; R$attr.couiSearchBarStyle is not among them.
     */
    public static final int[] COUISearchBar = {2130969286, 2130969488, 2130969489, 2130970044, 2130970045, 2130970143, 2130970144, 2130970533, 2130970678};
    public static final int COUISearchBar_couiHideFunctionalButton = 0;
    public static final int COUISearchBar_couiSearchClearSelector = 1;
    public static final int COUISearchBar_couiSearchIcon = 2;
    public static final int COUISearchBar_functionalButtonText = 3;
    public static final int COUISearchBar_functionalButtonTextColor = 4;
    public static final int COUISearchBar_inputTextColor = 5;
    public static final int COUISearchBar_inputTextSize = 6;
    public static final int COUISearchBar_normalHintColor = 7;
    public static final int COUISearchBar_searchHint = 8;
    /**
     * Sixteen entries. Index 0 holds 16842927, which is smaller than any R$attr value, so it leads
     * the array and shifts every other attribute up by one. Several attributes here also appear in
     * COUISearchBar at lower indices; for example, searchHint is at 15 here and at 8 there.
     */
    public static final int[] COUISearchViewAnimate = {16842927, 2130968802, 2130969488, 2130969489, 2130969491, 2130969492, 2130969495, 2130970044, 2130970045, 2130970142, 2130970143, 2130970144, 2130970532, 2130970533, 2130970677, 2130970678};
    public static final int COUISearchViewAnimate_android_gravity = 0;
    public static final int COUISearchViewAnimate_buttonDivider = 1;
    public static final int COUISearchViewAnimate_couiSearchClearSelector = 2;
    public static final int COUISearchViewAnimate_couiSearchIcon = 3;
    public static final int COUISearchViewAnimate_couiSearchViewAnimateType = 4;
    public static final int COUISearchViewAnimate_couiSearchViewMainIcon = 5;
    public static final int COUISearchViewAnimate_couiSearchViewSubIcon = 6;
    public static final int COUISearchViewAnimate_functionalButtonText = 7;
    public static final int COUISearchViewAnimate_functionalButtonTextColor = 8;
    public static final int COUISearchViewAnimate_inputHintTextColor = 9;
    public static final int COUISearchViewAnimate_inputTextColor = 10;
    public static final int COUISearchViewAnimate_inputTextSize = 11;
    public static final int COUISearchViewAnimate_normalBackground = 12;
    public static final int COUISearchViewAnimate_normalHintColor = 13;
    public static final int COUISearchViewAnimate_searchBackground = 14;
    public static final int COUISearchViewAnimate_searchHint = 15;
    /**
     * Thirty entries, indices 0 to 29; like COUISearchViewAnimate, it starts with 16842927 at
     * index 0. An added attribute must go at its value's sorted place and renumbers everything
     * after it. For example, a value of 2130970839 would fall between supportPanelStyle and
     * supportPopupTheme and move supportPopupTheme from 15 to 16, along with every later index.
     */
    public static final int[] COUIToolbar = {16842927, 2130970460, 2130970822, 2130970823, 2130970824, 2130970827, 2130970828, 2130970829, 2130970830, 2130970833, 2130970834, 2130970835, 2130970836, 2130970837, 2130970838, 2130970840, 2130970842, 2130970843, 2130970844, 2130970845, 2130970846, 2130970847, 2130970848, 2130970849, 2130970850, 2130970851, 2130970852, 2130970853, 2130971003, 2130971019};
    public static final int COUIToolbar_android_gravity = 0;
    public static final int COUIToolbar_minTitleTextSize = 1;
    public static final int COUIToolbar_supportButtonGravity = 2;
    public static final int COUIToolbar_supportCollapseContentDescription = 3;
    public static final int COUIToolbar_supportCollapseIcon = 4;
    public static final int COUIToolbar_supportContentInsetEnd = 5;
    public static final int COUIToolbar_supportContentInsetLeft = 6;
    public static final int COUIToolbar_supportContentInsetRight = 7;
    public static final int COUIToolbar_supportContentInsetStart = 8;
    public static final int COUIToolbar_supportIsTiny = 9;
    public static final int COUIToolbar_supportMaxButtonHeight = 10;
    public static final int COUIToolbar_supportMaxTitleWidth = 11;
    public static final int COUIToolbar_supportNavigationContentDescription = 12;
    public static final int COUIToolbar_supportNavigationIcon = 13;
    public static final int COUIToolbar_supportPanelStyle = 14;
    public static final int COUIToolbar_supportPopupTheme = 15;
    public static final int COUIToolbar_supportSubtitle = 16;
    public static final int COUIToolbar_supportSubtitleTextAppearance = 17;
    public static final int COUIToolbar_supportTitle = 18;
    public static final int COUIToolbar_supportTitleMarginBottom = 19;
    public static final int COUIToolbar_supportTitleMarginEnd = 20;
    public static final int COUIToolbar_supportTitleMarginStart = 21;
    public static final int COUIToolbar_supportTitleMarginTop = 22;
    public static final int COUIToolbar_supportTitleMargins = 23;
    public static final int COUIToolbar_supportTitlePaddingBottom = 24;
    public static final int COUIToolbar_supportTitlePaddingTop = 25;
    public static final int COUIToolbar_supportTitleTextAppearance = 26;
    public static final int COUIToolbar_supportToolbarNavigationDividerStyle = 27;
    public static final int COUIToolbar_titleCenter = 28;
    public static final int COUIToolbar_titleType = 29;

    /**
     * Private, so no instance is created outside this class.
     */
    private R$styleable() {
    }
}
