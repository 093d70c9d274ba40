/*
 * Holds integer ids of the attributes the navigation views read from XML and themes. Each constant
 * is a lookup key, not a value, and is passed to obtainStyledAttributes or Theme.resolveAttribute.
 * Fourteen of them also appear in R$styleable.COUINavigationMenuView, whose order fixes their
 * indexes.
 */
package com.support.bottomnavigation;

public final class R$attr {
    public static final int COUINavigationViewItemStyle = 2130968579;
    public static final int COUINavigationViewStyle = 2130968580;
    public static final int couiBottomToolNavigationItemBg = 2130969068;
    public static final int couiBottomToolNavigationItemSelector = 2130969069;
    public static final int couiEnlargeNavigationViewBg = 2130969268;
    public static final int couiItemLayoutType = 2130969338;
    public static final int couiNaviBackground = 2130969391;
    public static final int couiNaviIconTint = 2130969392;
    public static final int couiNaviMenu = 2130969393;
    public static final int couiNaviTextColor = 2130969394;
    public static final int couiNaviTextSize = 2130969395;
    public static final int couiNaviTipsNumber = 2130969396;
    public static final int couiNaviTipsType = 2130969397;
    public static final int couiNavigationToolColorDisabled = 2130969399;
    public static final int couiNavigationToolColorNormal = 2130969400;
    /**
     * This is a separate id from COUINavigationViewStyle above, even though the words match, so
     * the two keys are not interchangeable.
     */
    public static final int couiNavigationViewStyle = 2130969401;
    public static final int couiTabNavigationViewBg = 2130969601;
    public static final int couiToolNavigationViewBg = 2130969682;
    public static final int navigationType = 2130970525;

    /**
     * The private constructor prevents instantiation; the class is only a holder for static
     * constants.
     */
    private R$attr() {
    }
}
