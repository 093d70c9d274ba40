/*
 * Integer identifiers of layout resources for the popup list window, its header item and item
 * rows, and compat and divider variants of the window layout.
 */
package com.support.poplist;

public final class R$layout {
    public static final int coui_popup_list_window_header_item;
    public static final int coui_popup_list_window_item;
    public static final int coui_popup_list_window_layout;
    public static final int coui_popup_list_window_layout_compat = 2131558570;
    public static final int coui_popup_list_window_layout_with_divider = 2131558571;

    static {
        coui_popup_list_window_header_item = 2131558567;
        coui_popup_list_window_item = 2131558568;
        coui_popup_list_window_layout = 2131558569;
    }

    private R$layout() {
    }
}
