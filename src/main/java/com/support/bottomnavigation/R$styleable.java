/*
 * Pairs an array of attribute ids with index constants so that code can read a TypedArray by
 * position. The array is passed to obtainStyledAttributes, and the value for each attribute sits
 * at the index named by its constant. The index constants and the array order must change
 * together, or every read after the changed spot returns a different attribute.
 */
package com.support.bottomnavigation;

public final class R$styleable {

    /**
     * Each constant gives a position in the COUINavigationMenuView array: index 0 holds
     * R$attr.couiBottomToolNavigationItemBg, and the numbering runs in step with the array.
     */
    public static final int COUINavigationMenuView_couiBottomToolNavigationItemBg = 0;
    public static final int COUINavigationMenuView_couiBottomToolNavigationItemSelector = 1;
    public static final int COUINavigationMenuView_couiEnlargeNavigationViewBg = 2;
    public static final int COUINavigationMenuView_couiItemLayoutType = 3;
    public static final int COUINavigationMenuView_couiNaviBackground = 4;
    public static final int COUINavigationMenuView_couiNaviIconTint = 5;
    public static final int COUINavigationMenuView_couiNaviMenu = 6;
    public static final int COUINavigationMenuView_couiNaviTextColor = 7;
    public static final int COUINavigationMenuView_couiNaviTextSize = 8;
    public static final int COUINavigationMenuView_couiNaviTipsNumber = 9;
    public static final int COUINavigationMenuView_couiNaviTipsType = 10;
    public static final int COUINavigationMenuView_couiTabNavigationViewBg = 11;
    public static final int COUINavigationMenuView_couiToolNavigationViewBg = 12;
    /**
     * Index 13 is the fourteenth and last element of the array, R$attr.navigationType, so the
     * array's length is 14.
     */
    public static final int COUINavigationMenuView_navigationType = 13;
    /**
     * The attribute ids must stay in this order, because a TypedArray returns values in the same
     * order as the array passed in.
     */
    public static final int[] COUINavigationMenuView = {R$attr.couiBottomToolNavigationItemBg, R$attr.couiBottomToolNavigationItemSelector, R$attr.couiEnlargeNavigationViewBg, R$attr.couiItemLayoutType, R$attr.couiNaviBackground, R$attr.couiNaviIconTint, R$attr.couiNaviMenu, R$attr.couiNaviTextColor, R$attr.couiNaviTextSize, R$attr.couiNaviTipsNumber, R$attr.couiNaviTipsType, R$attr.couiTabNavigationViewBg, R$attr.couiToolNavigationViewBg, R$attr.navigationType};

    private R$styleable() {
    }
}
