/*
 * Collects the identifiers grouped under color as int constants that other code refers to by name;
 * being compile-time constants, their values are copied into each class that uses them, so
 * renumbering needs those classes recompiled.
 */
package com.oplus.aimemory.business.conversation;

public final class R$color {

    public static final int background_color = 2131099813;

    public static final int conversation_search_bar_bg_color = 2131100016;

    public static final int conversation_search_bar_mask_color_end = 2131100017;

    public static final int conversation_search_bar_mask_color_start = 2131100018;

    /**
     * Plain and selected variants get distinct values, for example deep_think_bg_color is
     * 2131101359 and deep_think_bg_color_selected is 2131101360, so each state is named by its own
     * constant.
     */
    public static final int deep_think_bg_color = 2131101359;

    public static final int deep_think_bg_color_selected = 2131101360;

    public static final int deep_think_select_bg_color = 2131101361;

    public static final int deep_think_select_stroke_color = 2131101362;

    public static final int deep_think_select_text_color = 2131101363;

    public static final int deep_think_stroke_color = 2131101364;

    public static final int deep_think_text_color = 2131101365;

    public static final int deep_think_text_color_selected = 2131101366;

    public static final int query_btn_bg_color = 2131102240;

    public static final int query_refresh_bg_color = 2131102241;

    public static final int query_refresh_icon_color = 2131102242;

    public static final int query_refresh_press_color = 2131102243;

    public static final int relate_memory_item_color = 2131102244;

    /**
     * Private, so the class is never instantiated and serves only as a namespace.
     */
    private R$color() {
    }
}
