/*
 * Lists color resource identifiers for the search view, search bar and toolbar menus as
 * compile-time int constants. Many come in triples: a base name plus _dark and _light variants,
 * each with its own id. For example, coui_search_view_hint_color, _hint_color_dark and
 * _hint_color_light are 2131101200, 2131101201 and 2131101202. Code that wants a theme variant has
 * to reference the suffixed constant itself, since nothing here maps one to another.
 */
package com.support.toolbar;

public final class R$color {
    /**
     * Values rise with ASCII name order across the whole class but are not consecutive, as the
     * jump from 2131101000 to 2131101073 shows.
     */
    public static final int coui_edit_text_delete_icon_color_normal = 2131100999;
    public static final int coui_edit_text_delete_icon_color_pressed = 2131101000;
    public static final int coui_menu_btn_text_color_selector = 2131101073;
    public static final int coui_menu_text_color_selector = 2131101075;
    public static final int coui_search_icon_color = 2131101196;
    public static final int coui_search_view_bg_color = 2131101197;
    public static final int coui_search_view_cancel_button_color_disabled = 2131101198;
    public static final int coui_search_view_cancel_button_solid_color = 2131101199;
    public static final int coui_search_view_hint_color = 2131101200;
    public static final int coui_search_view_hint_color_dark = 2131101201;
    public static final int coui_search_view_hint_color_light = 2131101202;
    /**
     * Has its own id, distinct from the plain, dark and light hint colors just above.
     */
    public static final int coui_search_view_hint_color_selector = 2131101203;
    public static final int coui_search_view_input_text_color = 2131101204;
    public static final int coui_search_view_input_text_color_dark = 2131101205;
    public static final int coui_search_view_input_text_color_light = 2131101206;
    public static final int coui_search_view_linear_divider_color = 2131101207;
    public static final int coui_search_view_linear_divider_color_dark = 2131101208;
    public static final int coui_search_view_linear_divider_color_light = 2131101209;
    public static final int coui_search_view_normal_hint_color_disable = 2131101210;
    public static final int coui_search_view_normal_hint_color_disable_dark = 2131101211;
    public static final int coui_search_view_normal_hint_color_disable_light = 2131101212;
    public static final int coui_search_view_search_background = 2131101213;
    public static final int coui_search_view_search_background_dark = 2131101214;
    public static final int coui_search_view_search_background_light = 2131101215;
    public static final int coui_search_view_selector_color_normal = 2131101216;
    public static final int coui_search_view_selector_color_pressed = 2131101217;
    public static final int coui_search_view_text_color = 2131101218;
    /**
     * The coui_searchview_* names, with no underscore between search and view, form a separate set
     * from coui_search_view_*. Color ids are also separate from attribute ids:
     * coui_searchview_hint_bg_color_normal (2131101227) differs from
     * R$attr.couiSearchviewHintBgColorNormal (2130969497).
     */
    public static final int coui_searchview_cancel_button_color = 2131101219;
    public static final int coui_searchview_cancel_text_color = 2131101220;
    public static final int coui_searchview_cancel_text_color_dark = 2131101221;
    public static final int coui_searchview_cancel_text_color_light = 2131101222;
    public static final int coui_searchview_hint_background = 2131101223;
    public static final int coui_searchview_hint_bg_color_disabled = 2131101224;
    public static final int coui_searchview_hint_bg_color_disabled_dark = 2131101225;
    public static final int coui_searchview_hint_bg_color_disabled_light = 2131101226;
    public static final int coui_searchview_hint_bg_color_normal = 2131101227;
    public static final int coui_searchview_hint_bg_color_normal_dark = 2131101228;
    public static final int coui_searchview_hint_bg_color_normal_light = 2131101229;
    public static final int coui_toolbar_text_menu_bg_color = 2131101339;
    public static final int search_view_window_mask = 2131102259;
    public static final int toolbar_menu_icon_color = 2131102344;
    public static final int toolbar_menu_icon_color_dark = 2131102345;
    public static final int toolbar_menu_icon_color_light = 2131102346;

    /**
     * Private, so no instance is created outside this class.
     */
    private R$color() {
    }
}
