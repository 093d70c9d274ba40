/*
 * Int handles for side navigation drawables: the item background, coui_pane_fold_normal, the pane
 * icon background and the dark side navigation background.
 */
package com.support.sidenavigationbar;

public final class R$drawable {
    public static final int coui_bottom_tool_side_navigation_item_bg = 2131231570;
    public static final int coui_pane_fold_normal = 2131231729;
    public static final int coui_pane_icon_bg = 2131231730;
    public static final int coui_tab_side_navigation_view_bg_dark = 2131231829;

    private R$drawable() {
    }
}
