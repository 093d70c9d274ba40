/*
 * Holds color resource ids, resolved with Resources.getColor or ContextCompat.getColor against the
 * current theme and configuration. The entries ending in _dark have ids of their own, so choosing
 * between a normal and a dark variant happens wherever these constants are used.
 */
package com.support.bottomnavigation;

public final class R$color {
    /**
     * A name ending in selector suggests a state list, which would be loaded with
     * getColorStateList rather than getColor.
     */
    public static final int coui_bottom_tool_navigation_item_selector = 2131100438;
    public static final int coui_navigation_default_bg = 2131101076;
    public static final int coui_navigation_divider_color = 2131101077;
    public static final int coui_navigation_enlarge_default_bg = 2131101078;
    public static final int coui_navigation_enlarge_item_color = 2131101079;
    public static final int coui_navigation_item_icon_color = 2131101080;
    public static final int coui_navigation_tab_color = 2131101086;
    public static final int coui_navigation_tool_color_disabled = 2131101087;
    public static final int coui_navigation_tool_color_disabled_dark = 2131101088;
    public static final int coui_navigation_tool_color_normal = 2131101089;
    public static final int coui_navigation_tool_color_normal_dark = 2131101090;
    public static final int coui_tool_navigation_item_bg_color_dark = 2131101334;

    private R$color() {
    }
}
