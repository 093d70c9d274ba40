/*
 * Attribute arrays and index constants for the navigation rail, side navigation bar and side pane
 * layout.
 */
package com.support.sidenavigationbar;

public final class R$styleable {
    public static final int[] COUINavigationRailView = {R$attr.navigationRailType};
    public static final int COUINavigationRailView_navigationRailType = 0;
    public static final int[] COUISideNavigationBar = {R$attr.isParentChildHierarchy};
    public static final int COUISideNavigationBar_isParentChildHierarchy = 0;
    /**
     * The indexes match this array's order: coverStyle 0, expandPaneWidth 1, firstPaneWidth 2;
     * each one-element array above uses index 0.
     */
    public static final int[] COUISidePaneLayout = {R$attr.coverStyle, R$attr.expandPaneWidth, R$attr.firstPaneWidth};
    public static final int COUISidePaneLayout_coverStyle = 0;
    public static final int COUISidePaneLayout_expandPaneWidth = 1;
    public static final int COUISidePaneLayout_firstPaneWidth = 2;

    private R$styleable() {
    }
}
