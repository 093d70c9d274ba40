/*
 * Int handles for the navigation rail widget style in default, dark and light variants; not
 * instantiable.
 */
package com.support.sidenavigationbar;

public final class R$style {
    public static final int Widget_COUI_COUINavigationRailView = 2132018492;
    public static final int Widget_COUI_COUINavigationRailView_Dark = 2132018493;
    public static final int Widget_COUI_COUINavigationRailView_Light = 2132018494;

    private R$style() {
    }
}
