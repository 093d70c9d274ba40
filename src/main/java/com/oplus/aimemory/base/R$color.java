/*
 * Holds int IDs for color resources, one public static final field per color, with no methods and
 * no shared state. Most fields are inline constant variables. Ten are blank finals assigned once
 * in the static initializer: black, color_0066FF, color_4D0066FF, error_color and
 * summary_item_outline_1 to 6. Declaration order follows the character order of the names, and the
 * values rise through it across both kinds, from 2131099800 for activity_background_color to
 * 2131102367 for window_background_color.
 */
package com.oplus.aimemory.base;

/**
 * The class is final and its only constructor is private, so it serves as a namespace of constants
 * and no instance can exist.
 */
public final class R$color {

    /**
     * Inline values such as this one are constant variables. References to them are replaced by
     * the number itself when the referring code is compiled, reading them does not initialize this
     * class, and they can serve as switch case labels.
     */
    public static final int activity_background_color = 2131099800;

    public static final int appbar_layout_bg = 2131099812;

    public static final int background_press_feedback_app_info = 2131099818;

    public static final int base_50_black = 2131099819;

    public static final int base_67_white = 2131099820;

    public static final int base_75_black = 2131099821;

    public static final int base_75_white = 2131099822;

    public static final int base_content_bg = 2131099823;

    public static final int bg_memory_item_image_shadow_end_color = 2131099848;

    public static final int big_tag_color = 2131099862;

    public static final int big_tag_text_color = 2131099863;

    /**
     * Blank final, set to 2131099864 in the static initializer. It falls between
     * big_tag_text_color (2131099863) and block_animation_card_view_background (2131099865), but
     * unlike them it is not a constant expression: it cannot be a case label, and reading it
     * triggers class initialization.
     */
    public static final int black;

    public static final int block_animation_card_view_background = 2131099865;

    public static final int blue_tint = 2131099866;

    public static final int btn_card_press_feedback_add_device_text_color = 2131099876;

    public static final int btn_card_press_feedback_download_app_background_color = 2131099877;

    public static final int cardView_background_color = 2131099883;

    /**
     * card_background_color_1 to _4 take the consecutive values 2131099884 to 2131099887, so
     * card_background_color_3 is 2131099886; nothing in this class ties the run together beyond
     * these literals.
     */
    public static final int card_background_color_1 = 2131099884;

    public static final int card_background_color_2 = 2131099885;

    public static final int card_background_color_3 = 2131099886;

    public static final int card_background_color_4 = 2131099887;

    public static final int card_background_gray = 2131099888;

    public static final int card_operation_card_background = 2131099889;

    public static final int card_operation_item_background = 2131099890;

    public static final int card_press_feedback_download_app_background_color = 2131099891;

    public static final int card_single_img_bg_border_color = 2131099892;

    /**
     * Set in the static initializer to 2131099928, one below color_0_percent_black's 2131099929.
     */
    public static final int color_0066FF;

    public static final int color_0_percent_black = 2131099929;

    public static final int color_10_percent_black = 2131099930;

    public static final int color_10_percent_black_no_dark = 2131099931;

    public static final int color_10_percent_blue = 2131099932;

    public static final int color_10_percent_white = 2131099933;

    public static final int color_15_black = 2131099934;

    public static final int color_15_percent_black_no_dark = 2131099935;

    public static final int color_18_percent_black = 2131099936;

    public static final int color_1Affffff = 2131099937;

    public static final int color_20_percent_black = 2131099938;

    public static final int color_20_percent_white = 2131099939;

    public static final int color_30_percent_black = 2131099940;

    public static final int color_30_percent_black_no_dark = 2131099941;

    public static final int color_30_percent_white = 2131099942;

    public static final int color_3_percent_black = 2131099943;

    public static final int color_40_percent_black = 2131099944;

    /**
     * Set in the static initializer to 2131099945, between color_40_percent_black (2131099944) and
     * color_4_percent_white (2131099946).
     */
    public static final int color_4D0066FF;

    public static final int color_4_percent_white = 2131099946;

    public static final int color_55_percent_black = 2131099947;

    public static final int color_55_percent_black_no_dark = 2131099948;

    public static final int color_55_percent_white = 2131099949;

    public static final int color_55_percent_white_no_dark = 2131099950;

    public static final int color_60_black = 2131099951;

    public static final int color_60_percent_white = 2131099952;

    public static final int color_6_percent_black = 2131099953;

    public static final int color_6_percent_white = 2131099954;

    public static final int color_70_black = 2131099955;

    public static final int color_80_percent_white = 2131099956;

    public static final int color_85_black = 2131099957;

    public static final int color_85_percent_white_no_dark = 2131099958;

    public static final int color_8c_color_black = 2131099959;

    public static final int color_8c_color_white = 2131099960;

    public static final int color_90_black = 2131099961;

    public static final int color_90_percent_white = 2131099962;

    public static final int color_95_percent_white = 2131099963;

    public static final int color_97_percent_white = 2131099964;

    public static final int color_DB382C = 2131099965;

    public static final int color_F3F4F6 = 2131099966;

    public static final int color_F5F5F5 = 2131099967;

    public static final int color_abs_white = 2131099968;

    public static final int color_background_for_os13 = 2131099969;

    /**
     * A separate field from black, with a separate value (2131099970 against 2131099864), so using
     * one in place of the other looks up a different resource.
     */
    public static final int color_black = 2131099970;

    public static final int color_black_12 = 2131099971;

    public static final int color_black_16 = 2131099972;

    public static final int color_black_20 = 2131099973;

    public static final int color_black_26 = 2131099974;

    public static final int color_black_30 = 2131099975;

    public static final int color_black_4 = 2131099976;

    public static final int color_black_50 = 2131099977;

    public static final int color_black_54 = 2131099978;

    public static final int color_black_55 = 2131099979;

    public static final int color_black_60 = 2131099980;

    public static final int color_black_8 = 2131099981;

    public static final int color_black_85 = 2131099982;

    public static final int color_black_90 = 2131099983;

    public static final int color_blue = 2131099984;

    public static final int color_blue_hover = 2131099985;

    public static final int color_blue_pressed = 2131099986;

    public static final int color_btn_disabled_color = 2131099987;

    public static final int color_custom = 2131099988;

    public static final int color_gray = 2131099989;

    public static final int color_grey_common = 2131099990;

    public static final int color_half_abs_white = 2131099991;

    public static final int color_half_alpha_black = 2131099992;

    public static final int color_jump = 2131099993;

    public static final int color_light = 2131099994;

    public static final int color_light_pressed = 2131099995;

    /**
     * The five color_temp_* fields hold 2131099996 to 2131100000 in name order, so color_temp_end
     * (2131099999) sits below color_temp_start (2131100000).
     */
    public static final int color_temp_1 = 2131099996;

    public static final int color_temp_2 = 2131099997;

    public static final int color_temp_3 = 2131099998;

    public static final int color_temp_end = 2131099999;

    public static final int color_temp_start = 2131100000;

    public static final int color_title_text_error_red = 2131100001;

    /**
     * color_transparent (2131100002) and transparent (2131102364) are distinct IDs, as are
     * color_white (2131100003) and white (2131102366).
     */
    public static final int color_transparent = 2131100002;

    public static final int color_white = 2131100003;

    public static final int common_c_10black = 2131100004;

    public static final int common_c_10white = 2131100005;

    public static final int common_c_15black = 2131100006;

    public static final int common_c_2D40E9 = 2131100007;

    public static final int common_c_40black = 2131100008;

    public static final int common_c_4black = 2131100009;

    public static final int common_c_50black = 2131100010;

    public static final int common_c_60black = 2131100011;

    public static final int common_c_6white = 2131100012;

    /**
     * content_text_color is 2131100014, one past common_c_6white's 2131100012; no field in this
     * class holds 2131100013.
     */
    public static final int content_text_color = 2131100014;

    public static final int control_card_view_background = 2131100015;

    /**
     * Values jump here from 2131100015 to 2131100827, and the class declares nothing in between.
     */
    public static final int coui_color_link_clicked = 2131100827;

    public static final int coui_green = 2131101018;

    public static final int custom_window_background_color = 2131101355;

    public static final int desktop_pattern_unlock_keyboard_btn_color = 2131101405;

    public static final int dialog_button_bg_color = 2131101410;

    public static final int divider_color = 2131101416;

    public static final int divider_line_background = 2131101417;

    public static final int drawer_list_bg_color = 2131101418;

    public static final int drawer_list_item_pressed_color = 2131101419;

    public static final int drawer_new_filer_divider = 2131101420;

    public static final int editText_stroke_color = 2131101421;

    /**
     * Blank final set to 2131101425 in the static initializer, between editText_stroke_color
     * (2131101421) and fast_scroll_icon_path_1 (2131101428).
     */
    public static final int error_color;

    /**
     * The three fast_scroll_icon_path_* fields are consecutive, 2131101428 to 2131101430.
     */
    public static final int fast_scroll_icon_path_1 = 2131101428;

    public static final int fast_scroll_icon_path_2 = 2131101429;

    public static final int fast_scroll_icon_path_3 = 2131101430;

    public static final int floating_button_transition_mask_color = 2131101442;

    public static final int green_pressed = 2131101445;

    public static final int grid_view_color_tint_list = 2131101446;

    /**
     * The fourteen ic_* color fields from here to ic_theme_outer_line_color hold the unbroken run
     * 2131101450 to 2131101463. In each _off and _on pair the _off field has the lower value, for
     * example 2131101455 and 2131101456 for the ic_home_inner_line pair.
     */
    public static final int ic_font_inner_text_color_off = 2131101450;

    public static final int ic_font_inner_text_color_on = 2131101451;

    public static final int ic_font_inner_text_shadow_color = 2131101452;

    public static final int ic_font_outer_line_color = 2131101453;

    public static final int ic_home_inner_fill_color = 2131101454;

    public static final int ic_home_inner_line_color_off = 2131101455;

    public static final int ic_home_inner_line_color_on = 2131101456;

    public static final int ic_home_outer_line_color = 2131101457;

    public static final int ic_my_outer_line_color = 2131101458;

    public static final int ic_ring_downer_line_color = 2131101459;

    public static final int ic_ring_upper_line_color = 2131101460;

    public static final int ic_theme_inner_line_color_off = 2131101461;

    public static final int ic_theme_inner_line_color_on = 2131101462;

    public static final int ic_theme_outer_line_color = 2131101463;

    public static final int icon_bg_gray = 2131101464;

    /**
     * The eight icon_color_* fields are consecutive, from blue at 2131101466 through yellow at
     * 2131101473; 2131101465, just after icon_bg_gray, has no field.
     */
    public static final int icon_color_blue = 2131101466;

    public static final int icon_color_gray = 2131101467;

    public static final int icon_color_green = 2131101468;

    public static final int icon_color_orange = 2131101469;

    public static final int icon_color_purple = 2131101470;

    public static final int icon_color_red = 2131101471;

    public static final int icon_color_skyblue = 2131101472;

    public static final int icon_color_yellow = 2131101473;

    public static final int icon_location_color = 2131101474;

    public static final int icon_tint = 2131101475;

    public static final int image_app_background = 2131101476;

    public static final int image_app_content = 2131101477;

    public static final int image_app_time = 2131101478;

    /**
     * image_list_background is 2131101480 and image_app_time is 2131101478; no field holds
     * 2131101479.
     */
    public static final int image_list_background = 2131101480;

    public static final int image_list_item1 = 2131101481;

    public static final int image_list_item2 = 2131101482;

    public static final int image_list_item3 = 2131101483;

    public static final int image_list_spinner = 2131101484;

    public static final int image_list_title = 2131101485;

    public static final int image_panel_bar_background = 2131101486;

    public static final int image_panel_bar_color = 2131101487;

    public static final int image_panel_content_color = 2131101488;

    public static final int image_switch_off_bar_color = 2131101489;

    public static final int image_switch_off_circle_color = 2131101490;

    public static final int image_switch_on_bar_color = 2131101491;

    public static final int image_switch_on_circle_color = 2131101492;

    public static final int indicator_color_dot = 2131101493;

    public static final int indicator_color_trace = 2131101494;

    public static final int list_item_icon_bg_color = 2131101500;

    public static final int list_multi_choice_text = 2131101501;

    public static final int menu_icon_information = 2131102140;

    public static final int motion_kit_seek_bar_edit_stroke_color = 2131102144;

    public static final int navigation_bar_color = 2131102200;

    public static final int navigation_label_disable_color = 2131102201;

    public static final int navigation_label_normal_color = 2131102202;

    public static final int numberic_keyboard_setting_background_color = 2131102205;

    public static final int numberic_keyboard_side_setting_background_color = 2131102206;

    public static final int os13_item = 2131102207;

    /**
     * The four page_indicator_* fields run from 2131102208 to 2131102211, and the panel_* fields
     * after them continue unbroken to 2131102219.
     */
    public static final int page_indicator_dot_color_in_banner = 2131102208;

    public static final int page_indicator_dot_color_in_dark_bg = 2131102209;

    public static final int page_indicator_trace_dot_color_in_banner = 2131102210;

    public static final int page_indicator_trace_dot_color_in_dark_bg = 2131102211;

    public static final int panel_card_background = 2131102212;

    public static final int panel_card_item_background = 2131102213;

    public static final int panel_card_item_first_content_color = 2131102214;

    public static final int panel_card_item_second_content_color = 2131102215;

    public static final int panel_collapsible_dialog_view_color = 2131102216;

    public static final int panel_edit_default_stroke_color = 2131102217;

    public static final int panel_edit_stroke_color = 2131102218;

    public static final int panel_ordinary_first_level_content_text_color = 2131102219;

    public static final int preference_divider = 2131102227;

    /**
     * purple_200, purple_500 and purple_700 hold 2131102237 to 2131102239.
     */
    public static final int purple_200 = 2131102237;

    public static final int purple_500 = 2131102238;

    public static final int purple_700 = 2131102239;

    public static final int responsive_ui_column_container_color = 2131102249;

    public static final int responsive_ui_column_container_text_color = 2131102250;

    public static final int responsive_ui_column_hint_column = 2131102251;

    public static final int responsive_ui_column_hint_margin = 2131102252;

    public static final int responsive_ui_column_text_green = 2131102253;

    public static final int search_view_result_text_color_unfocused = 2131102258;

    public static final int seek_bar_value_text_color = 2131102264;

    public static final int slide_delete_background_color = 2131102267;

    public static final int small_tag_color = 2131102268;

    public static final int small_tag_text_color = 2131102269;

    public static final int subtitle_text_color_black_alpha_50 = 2131102270;

    /**
     * summary_item_outline_1 to _6 are blank finals set in the static initializer to 2131102271
     * through 2131102276, one apart. Outline n therefore holds 2131102270 plus n; outline_4, for
     * example, is 2131102274.
     */
    public static final int summary_item_outline_1;

    public static final int summary_item_outline_2;

    public static final int summary_item_outline_3;

    public static final int summary_item_outline_4;

    public static final int summary_item_outline_5;

    public static final int summary_item_outline_6;

    public static final int tab_editing_mode_text_color_normal = 2131102317;

    public static final int tab_editing_mode_text_color_selected = 2131102318;

    public static final int teal_200 = 2131102327;

    public static final int teal_700 = 2131102328;

    public static final int text_black = 2131102329;

    public static final int text_color_black_alpha_60 = 2131102330;

    public static final int tiny_button_background = 2131102337;

    public static final int tips_content_bg = 2131102339;

    public static final int title_text_color = 2131102340;

    public static final int title_text_color_black_alpha_100 = 2131102341;

    public static final int title_time_color = 2131102342;

    public static final int top_tip_background = 2131102351;

    /**
     * The six top_tip_button_color_* fields run from 2131102352 (blue) to 2131102357 (yellow),
     * directly after top_tip_background at 2131102351.
     */
    public static final int top_tip_button_color_blue = 2131102352;

    public static final int top_tip_button_color_green = 2131102353;

    public static final int top_tip_button_color_purple = 2131102354;

    public static final int top_tip_button_color_red = 2131102355;

    public static final int top_tip_button_color_sky_blue = 2131102356;

    public static final int top_tip_button_color_yellow = 2131102357;

    public static final int top_tip_frame = 2131102358;

    public static final int top_tips_background_color = 2131102359;

    public static final int top_tips_content_error_color = 2131102360;

    public static final int top_tips_operation_feedback_background_color = 2131102361;

    public static final int top_tips_operation_feedback_text_color = 2131102362;

    public static final int top_tips_stroke = 2131102363;

    public static final int transparent = 2131102364;

    public static final int unlock_keyboard_edit_stroke = 2131102365;

    public static final int white = 2131102366;

    /**
     * Holds 2131102367, the highest value in the class.
     */
    public static final int window_background_color = 2131102367;

    static {
        // Assigns each of the ten blank finals exactly once; leaving one out or assigning it twice
        // is a compile error. These assignments run when the class is initialized, before any of
        // the ten fields can be read.
        black = 2131099864;
        color_0066FF = 2131099928;
        color_4D0066FF = 2131099945;
        error_color = 2131101425;
        summary_item_outline_1 = 2131102271;
        summary_item_outline_2 = 2131102272;
        summary_item_outline_3 = 2131102273;
        summary_item_outline_4 = 2131102274;
        summary_item_outline_5 = 2131102275;
        summary_item_outline_6 = 2131102276;
    }

    /**
     * Private and empty, so no code outside the class can create an instance, and there is no
     * instance state.
     */
    private R$color() {
    }
}
