/*
 * Holds drawable resource ids, loaded with Resources.getDrawable or ContextCompat.getDrawable. The
 * popup list entries come in top, center and bottom groups of three ids each: normal, pressed and
 * selector.
 */
package com.support.bottomnavigation;

public final class R$drawable {
    public static final int coui_bottom_tool_navigation_item_bg = 2131231568;
    /**
     * The dark variant has an id of its own; nothing in this class picks between it and the normal
     * drawable above.
     */
    public static final int coui_bottom_tool_navigation_item_bg_dark = 2131231569;
    public static final int coui_navigation_item_icon = 2131231720;
    public static final int coui_navigation_popup_bg = 2131231721;
    public static final int coui_popup_list_bottom_normal = 2131231747;
    public static final int coui_popup_list_bottom_pressed = 2131231748;
    /**
     * Each selector is a separate resource id from the normal and pressed drawables next to it.
     */
    public static final int coui_popup_list_bottom_selector = 2131231749;
    public static final int coui_popup_list_center_normal = 2131231750;
    public static final int coui_popup_list_center_pressed = 2131231751;
    public static final int coui_popup_list_center_selector = 2131231752;
    public static final int coui_popup_list_top_normal = 2131231754;
    public static final int coui_popup_list_top_pressed = 2131231755;
    public static final int coui_popup_list_top_selector = 2131231756;
    public static final int coui_tab_navigation_view_bg = 2131231827;
    public static final int coui_tab_navigation_view_bg_dark = 2131231828;

    private R$drawable() {
    }
}
