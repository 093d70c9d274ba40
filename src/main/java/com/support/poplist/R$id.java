/*
 * Integer identifiers of the views inside the popup list layouts, such as the list view, its
 * wrapper, and each item's title, description, icon, state icon and hint parts, plus the
 * canvasClip, outlineClip and selected ids.
 */
package com.support.poplist;

/**
 * These values are what findViewById expects; a view whose android:id names the matching resource
 * resolves to the same number at run time.
 */
public final class R$id {
    public static final int canvasClip = 2131362066;
    public static final int coui_popup_list_view;
    public static final int coui_popup_wrapper = 2131362197;
    public static final int outlineClip = 2131362798;
    public static final int popup_list_window_header_item_title;
    public static final int popup_list_window_item_description;
    public static final int popup_list_window_item_hint_end_gap;
    public static final int popup_list_window_item_hint_layout;
    public static final int popup_list_window_item_icon;
    public static final int popup_list_window_item_state_icon;
    public static final int popup_list_window_item_title;
    public static final int popup_list_window_item_title_end_gap;
    public static final int selected = 2131362982;

    static {
        coui_popup_list_view = 2131362196;
        popup_list_window_header_item_title = 2131362841;
        popup_list_window_item_description = 2131362842;
        popup_list_window_item_hint_end_gap = 2131362843;
        popup_list_window_item_hint_layout = 2131362844;
        popup_list_window_item_icon = 2131362845;
        popup_list_window_item_state_icon = 2131362846;
        popup_list_window_item_title = 2131362848;
        popup_list_window_item_title_end_gap = 2131362849;
    }

    private R$id() {
    }
}
