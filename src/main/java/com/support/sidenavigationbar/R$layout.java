/*
 * Int handles for the navigation rail item and sliding icon layouts.
 */
package com.support.sidenavigationbar;

public final class R$layout {
    public static final int coui_navigation_rail_item_layout = 2131558557;
    public static final int coui_sliding_icon_layout = 2131558627;

    private R$layout() {
    }
}
