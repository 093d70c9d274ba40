/*
 * Gives each named drawable resource a fixed int ID that Android resource lookups such as
 * Resources.getDrawable accept, so code can name a drawable by a constant instead of by a string.
 * Every member is a public static final int set from a literal; the values are all distinct and
 * rise in the same order as the names. The class is final and has only a private constructor, so
 * its fields are read statically and nothing creates or extends it.
 */
package com.oplus.pay.opensdk;

/**
 * Each field is a compile-time constant, so Java copies its value into any class that reads it
 * when that class is compiled; a changed value here reaches callers only after they are
 * recompiled, and until then they keep the old ID.
 */
public final class R$drawable {
    /**
     * Within a run the IDs go up by exactly one per name, for example abc_btn_check_material is
     * 0x7f080235 and abc_btn_check_material_anim is 0x7f080236, but runs are separated by gaps
     * further down, so no ID should be computed from another.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080232;
    public static final int abc_action_bar_item_background_material = 0x7f080233;
    public static final int abc_btn_borderless_material = 0x7f080234;
    public static final int abc_btn_check_material = 0x7f080235;
    public static final int abc_btn_check_material_anim = 0x7f080236;
    /**
     * The numeric suffixes 000 and 015 are only part of each name and are not used in any
     * arithmetic; these two fields hold the consecutive values 0x7f080237 and 0x7f080238.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080237;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080238;
    public static final int abc_btn_colored_material = 0x7f080239;
    public static final int abc_btn_default_mtrl_shape = 0x7f08023a;
    public static final int abc_btn_radio_material = 0x7f08023b;
    public static final int abc_btn_radio_material_anim = 0x7f08023c;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08023d;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08023e;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08023f;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080240;
    public static final int abc_cab_background_internal_bg = 0x7f080241;
    public static final int abc_cab_background_top_material = 0x7f080242;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080243;
    public static final int abc_control_background_material = 0x7f080244;
    public static final int abc_dialog_material_background = 0x7f080245;
    public static final int abc_edit_text_material = 0x7f080246;
    public static final int abc_ic_ab_back_material = 0x7f080247;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080248;
    public static final int abc_ic_clear_material = 0x7f080249;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08024a;
    public static final int abc_ic_go_search_api_material = 0x7f08024b;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08024c;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08024d;
    public static final int abc_ic_menu_overflow_material = 0x7f08024e;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08024f;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080250;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080251;
    public static final int abc_ic_search_api_material = 0x7f080252;
    public static final int abc_ic_voice_search_api_material = 0x7f080253;
    public static final int abc_item_background_holo_dark = 0x7f080254;
    public static final int abc_item_background_holo_light = 0x7f080255;
    public static final int abc_list_divider_material = 0x7f080256;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080257;
    public static final int abc_list_focused_holo = 0x7f080258;
    public static final int abc_list_longpressed_holo = 0x7f080259;
    public static final int abc_list_pressed_holo_dark = 0x7f08025a;
    public static final int abc_list_pressed_holo_light = 0x7f08025b;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08025c;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f08025d;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08025e;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08025f;
    public static final int abc_list_selector_holo_dark = 0x7f080260;
    public static final int abc_list_selector_holo_light = 0x7f080261;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080262;
    public static final int abc_popup_background_mtrl_mult = 0x7f080263;
    public static final int abc_ratingbar_indicator_material = 0x7f080264;
    public static final int abc_ratingbar_material = 0x7f080265;
    public static final int abc_ratingbar_small_material = 0x7f080266;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080267;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080268;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080269;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08026a;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08026b;
    public static final int abc_seekbar_thumb_material = 0x7f08026c;
    public static final int abc_seekbar_tick_mark_material = 0x7f08026d;
    public static final int abc_seekbar_track_material = 0x7f08026e;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08026f;
    public static final int abc_spinner_textfield_background_material = 0x7f080270;
    public static final int abc_star_black_48dp = 0x7f080271;
    public static final int abc_star_half_black_48dp = 0x7f080272;
    public static final int abc_switch_thumb_material = 0x7f080273;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080274;
    public static final int abc_tab_indicator_material = 0x7f080275;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080276;
    public static final int abc_text_cursor_material = 0x7f080277;
    public static final int abc_text_select_handle_left_mtrl = 0x7f080278;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f080279;
    public static final int abc_text_select_handle_right_mtrl = 0x7f08027a;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08027b;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08027c;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08027d;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08027e;
    public static final int abc_textfield_search_material = 0x7f08027f;
    public static final int abc_vector_test = 0x7f080280;
    /**
     * Values are not contiguous: abc_vector_test is 0x7f080280 and this field is 0x7f0802a9,
     * skipping 0x29, or 41, values in between, so adding an offset to an ID or looping over a
     * numeric range would land on values that no field here names.
     */
    public static final int avd_hide_password = 0x7f0802a9;
    public static final int avd_show_password = 0x7f0802aa;
    /**
     * Another gap: avd_show_password is 0x7f0802aa and this field is 0x7f0802ff, a jump of 0x55,
     * or 85.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0802ff;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080300;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080301;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080302;
    public static final int btn_radio_off_mtrl = 0x7f080303;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080304;
    public static final int btn_radio_on_mtrl = 0x7f080305;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080306;
    /**
     * The largest gap in this class falls here, from 0x7f080306 on the line above to 0x7f08047f, a
     * difference of 0x179, or 377.
     */
    public static final int design_fab_background = 0x7f08047f;
    public static final int design_ic_visibility = 0x7f080480;
    public static final int design_ic_visibility_off = 0x7f080481;
    public static final int design_password_eye = 0x7f080482;
    public static final int design_snackbar_background = 0x7f080483;
    /**
     * Only one value is skipped between design_snackbar_background at 0x7f080483 and this field at
     * 0x7f080485, so even neighbouring names are not guaranteed consecutive IDs.
     */
    public static final int dialog_center_bg = 0x7f080485;
    public static final int dialog_loading_progress = 0x7f080486;
    public static final int ic_clock_black_24dp = 0x7f0804cd;
    public static final int ic_keyboard_black_24dp = 0x7f0804de;
    public static final int ic_mtrl_checked_circle = 0x7f0804f1;
    public static final int ic_mtrl_chip_checked_black = 0x7f0804f2;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0804f3;
    public static final int ic_mtrl_chip_close_circle = 0x7f0804f4;
    public static final int material_cursor_drawable = 0x7f080536;
    public static final int material_ic_calendar_black_24dp = 0x7f080537;
    public static final int material_ic_clear_black_24dp = 0x7f080538;
    public static final int material_ic_edit_black_24dp = 0x7f080539;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08053a;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08053b;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08053c;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08053d;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08053e;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08053f;
    public static final int mtrl_dialog_background = 0x7f080555;
    public static final int mtrl_dropdown_arrow = 0x7f080556;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080557;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080558;
    public static final int mtrl_ic_cancel = 0x7f080559;
    /**
     * Three values, 0x7f08055a through 0x7f08055c, lie between mtrl_ic_cancel and this field, and
     * no field here names any of them.
     */
    public static final int mtrl_ic_error = 0x7f08055d;
    public static final int mtrl_navigation_bar_item_background = 0x7f08055f;
    public static final int mtrl_popupmenu_background = 0x7f080560;
    public static final int mtrl_tabs_default_indicator = 0x7f08056e;
    public static final int navigation_empty_icon = 0x7f08056f;
    /**
     * The notification_ and notify_ fields mostly run in single steps from 0x7f080573 to
     * 0x7f080580, with a break after notification_icon_background at 0x7f08057a, where the next
     * value is 0x7f08057d.
     */
    public static final int notification_action_background = 0x7f080573;
    public static final int notification_bg = 0x7f080574;
    public static final int notification_bg_low = 0x7f080575;
    public static final int notification_bg_low_normal = 0x7f080576;
    public static final int notification_bg_low_pressed = 0x7f080577;
    public static final int notification_bg_normal = 0x7f080578;
    public static final int notification_bg_normal_pressed = 0x7f080579;
    public static final int notification_icon_background = 0x7f08057a;
    public static final int notification_template_icon_bg = 0x7f08057d;
    public static final int notification_template_icon_low_bg = 0x7f08057e;
    public static final int notification_tile_bg = 0x7f08057f;
    public static final int notify_panel_notification_icon_bg = 0x7f080580;
    /**
     * The pay_ fields are nine consecutive IDs, 0x7f080582 through 0x7f08058a, then 0x7f08058b and
     * 0x7f08058c, with no gap, so they form the only unbroken block of that prefix in this class.
     */
    public static final int pay_bg_alertdialog_bg = 0x7f080582;
    public static final int pay_divider_dialog_button = 0x7f080583;
    /**
     * The three selector fields sit directly before the six shape fields, and the shape fields
     * come as normal and pressed pairs, each pair two consecutive IDs; a lookup must use the field
     * itself, since pairing by name is not enforced by anything in this class.
     */
    public static final int pay_selector_color_alert_button_left = 0x7f080584;
    public static final int pay_selector_color_alert_button_right = 0x7f080585;
    public static final int pay_selector_color_alert_one_button = 0x7f080586;
    public static final int pay_shape_btn_normal = 0x7f080587;
    public static final int pay_shape_btn_pressed = 0x7f080588;
    public static final int pay_shape_left_btn_normal = 0x7f080589;
    public static final int pay_shape_left_btn_pressed = 0x7f08058a;
    public static final int pay_shape_right_btn_normal = 0x7f08058b;
    public static final int pay_shape_right_btn_pressed = 0x7f08058c;
    /**
     * These two fields hold the highest values here, 0x7f0805b7 and 0x7f0805b8, after a gap from
     * 0x7f080587 and higher IDs in the pay_ block; no field in this class uses a larger value.
     */
    public static final int tooltip_frame_dark = 0x7f0805b7;
    public static final int tooltip_frame_light = 0x7f0805b8;

    /**
     * The private, empty constructor stops any instance from being made outside the class, and
     * because the class is also final, the constants can only be reached as static fields.
     */
    private R$drawable() {
    }
}
