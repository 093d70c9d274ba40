/*
 * Int handles for navigation rail and side pane icon colors.
 */
package com.support.sidenavigationbar;

public final class R$color {
    /**
     * The icon tint selector and the unselected icon color each come in a plain and a _light
     * variant, while the label tint selector has only one; the pane handles cover icon background
     * and fill.
     */
    public static final int coui_navigation_rail_icon_tint_color_selector = 2131101081;
    public static final int coui_navigation_rail_icon_tint_color_selector_light = 2131101082;
    public static final int coui_navigation_rail_icon_unselected_color = 2131101083;
    public static final int coui_navigation_rail_icon_unselected_color_light = 2131101084;
    public static final int coui_navigation_rail_label_tint_color_selector = 2131101085;
    public static final int coui_pane_icon_bg_color = 2131101119;
    public static final int coui_pane_icon_fill_color = 2131101120;

    private R$color() {
    }
}
