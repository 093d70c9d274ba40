/*
 * Integer identifiers of the colour resources behind the popup list: its background, group
 * divider, item selector states, and text colours in normal, disabled and pressed forms with light
 * and dark variants, plus outline shadow colours.
 */
package com.support.poplist;

/**
 * Each field holds a resource identifier, not a colour value, so it must be resolved through the
 * resources before drawing.
 */
public final class R$color {
    public static final int coui_popup_list_background_color = 2131101132;
    /**
     * Assigned in the static block rather than inline, so it is read when this class initialises
     * instead of being a constant, and it cannot appear as a switch case label.
     */
    public static final int coui_popup_list_group_divider_color;
    public static final int coui_popup_list_selected_text_color = 2131101138;
    public static final int coui_popup_list_selector_color_disable = 2131101139;
    public static final int coui_popup_list_selector_color_normal = 2131101140;
    public static final int coui_popup_list_selector_color_pressed = 2131101141;
    public static final int coui_popup_list_selector_color_pressed_dark = 2131101142;
    public static final int coui_popup_list_selector_color_pressed_light = 2131101143;
    public static final int coui_popup_list_window_item_status_icon_tint_selector;
    public static final int coui_popup_list_window_item_tint_selector;
    public static final int coui_popup_list_window_text_color_disabled = 2131101146;
    public static final int coui_popup_list_window_text_color_disabled_dark = 2131101147;
    public static final int coui_popup_list_window_text_color_disabled_light = 2131101148;
    public static final int coui_popup_list_window_text_color_light = 2131101149;
    public static final int coui_popup_list_window_text_color_normal = 2131101150;
    public static final int coui_popup_list_window_text_color_normal_dark = 2131101151;
    public static final int coui_popup_list_window_text_color_normal_light = 2131101152;
    public static final int coui_popup_list_window_text_color_selector = 2131101153;
    public static final int coui_popup_list_window_text_pressed_color = 2131101154;
    public static final int coui_popup_outline_spot_shadow_color;
    public static final int coui_popup_outline_spot_shadow_color_touch_search;

    static {
        // These five assignments run once during class initialisation, before any of the five
        // fields can be read.
        coui_popup_list_group_divider_color = 2131101135;
        coui_popup_list_window_item_status_icon_tint_selector = 2131101144;
        coui_popup_list_window_item_tint_selector = 2131101145;
        coui_popup_outline_spot_shadow_color = 2131101155;
        coui_popup_outline_spot_shadow_color_touch_search = 2131101156;
    }

    private R$color() {
    }
}
