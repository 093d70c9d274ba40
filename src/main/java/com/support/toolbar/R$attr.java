/*
 * Holds the attribute resource identifiers for the toolbar, app bar, search bar and animated
 * search view as int constants, one per attribute, with no behavior of its own. R$styleable
 * repeats many of these same values inside its arrays, so a number here must stay equal to its
 * copy there or an index lookup pairs the wrong attribute. Every field is a compile-time constant,
 * so code compiled against it carries the literal value instead of reading this class at run time.
 */
package com.support.toolbar;

/**
 * Names run in ASCII order, uppercase before lowercase, and the values rise with them. For
 * example, couiSearchViewSubIcon comes before couiSearchviewHintBgColorDisabled because 'V' sorts
 * ahead of 'v'.
 */
public final class R$attr {
    /**
     * Also stored in R$styleable.COUISearchViewAnimate, at index 1.
     */
    public static final int buttonDivider = 2130968802;
    public static final int couiHideFunctionalButton = 2130969286;
    /**
     * This attribute appears in no R$styleable array, so no index constant exists for it. The same
     * holds for couiSearchViewAnimateStyle, couiToolbarStyle and toolbarMenuIconColor.
     */
    public static final int couiSearchBarStyle = 2130969487;
    /**
     * Shared by COUISearchBar, at index 1, and COUISearchViewAnimate, at index 2. Because the same
     * value sits at a different position in each array, an index taken from one array is wrong for
     * the other.
     */
    public static final int couiSearchClearSelector = 2130969488;
    public static final int couiSearchIcon = 2130969489;
    public static final int couiSearchViewAnimateStyle = 2130969490;
    public static final int couiSearchViewAnimateType = 2130969491;
    public static final int couiSearchViewMainIcon = 2130969492;
    public static final int couiSearchViewNormalHintColorDisable = 2130969493;
    public static final int couiSearchViewSelectorColorPressed = 2130969494;
    public static final int couiSearchViewSubIcon = 2130969495;
    public static final int couiSearchviewHintBgColorDisabled = 2130969496;
    public static final int couiSearchviewHintBgColorNormal = 2130969497;
    public static final int couiToolbarNavigationButtonStyle = 2130969709;
    public static final int couiToolbarStyle = 2130969710;
    public static final int dividerEndAlpha = 2130969841;
    public static final int dividerEndMarginHorizontal = 2130969842;
    public static final int dividerStartAlpha = 2130969847;
    public static final int dividerStartMarginHorizontal = 2130969848;
    public static final int endPaddingBottom = 2130969911;
    public static final int functionalButtonText = 2130970044;
    public static final int functionalButtonTextColor = 2130970045;
    public static final int hasDivider = 2130970068;
    public static final int iconView = 2130970111;
    public static final int inputHintTextColor = 2130970142;
    public static final int inputTextColor = 2130970143;
    public static final int inputTextSize = 2130970144;
    /**
     * Ranks just after the 16842927 entry in R$styleable.COUIToolbar, which gives it index 1
     * there.
     */
    public static final int minTitleTextSize = 2130970460;
    public static final int mode = 2130970469;
    public static final int normalBackground = 2130970532;
    public static final int normalHintColor = 2130970533;
    public static final int searchBackground = 2130970677;
    public static final int searchHint = 2130970678;
    public static final int startPaddingBottom = 2130970782;
    public static final int subtitleHideEnable = 2130970809;
    public static final int supportButtonGravity = 2130970822;
    public static final int supportCollapseContentDescription = 2130970823;
    public static final int supportCollapseIcon = 2130970824;
    public static final int supportContentInsetEnd = 2130970827;
    public static final int supportContentInsetLeft = 2130970828;
    public static final int supportContentInsetRight = 2130970829;
    public static final int supportContentInsetStart = 2130970830;
    public static final int supportIsTiny = 2130970833;
    public static final int supportMaxButtonHeight = 2130970834;
    public static final int supportMaxTitleWidth = 2130970835;
    public static final int supportNavigationContentDescription = 2130970836;
    public static final int supportNavigationIcon = 2130970837;
    public static final int supportPanelStyle = 2130970838;
    public static final int supportPopupTheme = 2130970840;
    public static final int supportSubtitle = 2130970842;
    public static final int supportSubtitleTextAppearance = 2130970843;
    public static final int supportTitle = 2130970844;
    public static final int supportTitleMarginBottom = 2130970845;
    public static final int supportTitleMarginEnd = 2130970846;
    public static final int supportTitleMarginStart = 2130970847;
    public static final int supportTitleMarginTop = 2130970848;
    public static final int supportTitleMargins = 2130970849;
    public static final int supportTitlePaddingBottom = 2130970850;
    public static final int supportTitlePaddingTop = 2130970851;
    public static final int supportTitleTextAppearance = 2130970852;
    public static final int supportToolbarNavigationDividerStyle = 2130970853;
    public static final int titleCenter = 2130971003;
    public static final int titleType = 2130971019;
    public static final int toolbarMenuIconColor = 2130971024;

    /**
     * Private and never called here, so no instance can be created outside this class; the fields
     * are read statically.
     */
    private R$attr() {
    }
}
