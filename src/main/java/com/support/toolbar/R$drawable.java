/*
 * Lists drawable resource identifiers as compile-time int constants: the search view's icons,
 * cursor, backgrounds and clear and voice buttons, plus the toolbar menu backgrounds.
 */
package com.support.toolbar;

public final class R$drawable {
    /**
     * Selector names and state-named drawables, such as ic_search_clear_normal and
     * ic_search_clear_pressed, are separate constants; nothing here links one to another.
     */
    public static final int coui_search_clear_selector = 2131231781;
    public static final int coui_search_view_close_button_selector = 2131231782;
    public static final int coui_search_view_cursor = 2131231783;
    public static final int coui_search_view_icon = 2131231784;
    public static final int coui_search_view_voice_icon = 2131231785;
    public static final int coui_searchview_cancel_button_bg = 2131231786;
    public static final int coui_searchview_corner_rect_bg = 2131231787;
    public static final int coui_searchview_edit_background = 2131231788;
    public static final int coui_searchview_textfield_default = 2131231789;
    public static final int coui_searchview_textfield_disable = 2131231790;
    public static final int coui_searchview_voice = 2131231791;
    public static final int coui_searchview_voice_normal = 2131231792;
    public static final int coui_searchview_voice_pressed = 2131231793;
    /**
     * coui_toolbar_menu_bg (2131231846) and coui_toolbar_text_menu_bg (2131231851) are not
     * adjacent; the numbers between them are not declared here.
     */
    public static final int coui_toolbar_menu_bg = 2131231846;
    public static final int coui_toolbar_text_menu_bg = 2131231851;
    public static final int ic_edit_text_delete_search_view = 2131231961;
    public static final int ic_search_clear_normal = 2131232010;
    public static final int ic_search_clear_pressed = 2131232011;
    public static final int search_linear_divider = 2131232155;

    private R$drawable() {
    }
}
