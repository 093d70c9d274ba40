/*
 * Int handles for side navigation attributes: rail view style and type, cover style, expand and
 * first pane widths, and the parent-child hierarchy flag.
 */
package com.support.sidenavigationbar;

public final class R$attr {
    public static final int couiNavigationRailViewStyle = 2130969398;
    public static final int coverStyle = 2130969778;
    public static final int expandPaneWidth = 2130969938;
    public static final int firstPaneWidth = 2130969986;
    public static final int isParentChildHierarchy = 2130970174;
    public static final int navigationRailType = 2130970524;

    private R$attr() {
    }
}
