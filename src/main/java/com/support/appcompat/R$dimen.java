/*
 * Holds the int identifiers of dimension resources as public static final constants, one per name.
 * Callers read a field such as bar_height and pass the number to a resource lookup; nothing here
 * computes or stores a size. The values rise strictly down the list, so each one is distinct. They
 * span 2131165437 to 2131168363, below every identifier in the drawable, id, integer and raw
 * holders alongside. No state is shared and no call order applies, since the class has no methods
 * and cannot be instantiated.
 */
package com.support.appcompat;

/**
 * Exists only as a namespace for the constants, used as R$dimen.bar_height and so on. Being final,
 * it cannot be subclassed, so no other class can add entries under this name.
 */
public final class R$dimen {
   /**
    * Each field is a constant variable: a static final int with a literal initializer. Java copies
    * its value into every class that reads it at compile time. If a number here changes, callers
    * built earlier keep the old value until they are recompiled.
    */
   public static final int bar_height = 2131165437;
   public static final int bar_radius = 2131165438;
   public static final int bar_width = 2131165439;
   /**
    * The numbering skips from 2131165439 for bar_width to 2131165459 here. A neighbour's ID plus
    * one is therefore not the next entry, and no identifier should be derived by arithmetic from
    * another.
    */
   public static final int button_fill_alpha = 2131165459;
   public static final int checkbox_ripple_bg_radius = 2131165494;
   public static final int circle_padding = 2131165497;
   public static final int click_gesture_guidance_height = 2131165498;
   public static final int click_gesture_guidance_width = 2131165499;
   public static final int core_toolbar_min_height = 2131165529;
   public static final int core_toolbar_normal_menu_padding_left = 2131165530;
   public static final int core_toolbar_normal_menu_padding_right = 2131165531;
   /**
    * All four coui_autocomplete_ and coui_bordless_ values run consecutively from 2131165644 to
    * 2131165647. The jump before them from 2131165531 is another gap in the numbering.
    */
   public static final int coui_autocomplete_shadow_size = 2131165644;
   public static final int coui_autocomplete_shadow_size_small = 2131165645;
   public static final int coui_autocomplete_text_size = 2131165646;
   public static final int coui_bordless_btn_stroke_width = 2131165647;
   public static final int coui_btn_checkbox_padding_left = 2131165683;
   public static final int coui_btn_desc_height_min = 2131165684;
   public static final int coui_btn_desc_padding_horizontal = 2131165685;
   public static final int coui_btn_desc_padding_vertical = 2131165686;
   public static final int coui_btn_desc_sub_text_size = 2131165687;
   public static final int coui_btn_desc_text_size = 2131165688;
   public static final int coui_btn_desc_top_margin = 2131165689;
   public static final int coui_btn_drawable_expand_offset = 2131165690;
   public static final int coui_btn_drawable_radius_large = 2131165691;
   public static final int coui_btn_drawable_radius_large_tiny = 2131165692;
   public static final int coui_btn_drawable_radius_small = 2131165693;
   /**
    * The large and small button entries leave holes: 2131165693 jumps to 2131165697, and
    * 2131165698 to 2131165700. Code that iterates over a numeric range would hit numbers that have
    * no field here.
    */
   public static final int coui_btn_large_height_min = 2131165697;
   public static final int coui_btn_large_width_min = 2131165698;
   public static final int coui_btn_small_height_min = 2131165700;
   public static final int coui_btn_small_text_size = 2131165701;
   public static final int coui_btn_small_text_size_tiny = 2131165702;
   public static final int coui_btn_small_width_min = 2131165703;
   public static final int coui_btn_text_size = 2131165704;
   public static final int coui_btn_text_size_tiny = 2131165705;
   public static final int coui_button_press_black_alpha = 2131165707;
   public static final int coui_button_radius_offset = 2131165708;
   public static final int coui_checkbox_margin_between_text_drawable = 2131165726;
   public static final int coui_dialog_button_height = 2131165949;
   public static final int coui_dialog_button_summary_text_size = 2131165950;
   public static final int coui_dialog_button_text_size = 2131165951;
   public static final int coui_edit_text_height_min = 2131165979;
   public static final int coui_edit_text_hint_start_padding = 2131165980;
   public static final int coui_edit_text_shake_amplitude = 2131165981;
   public static final int coui_edittext_text_size = 2131165982;
   public static final int coui_float_btn_shadow_blur_r = 2131166019;
   public static final int coui_float_btn_shadow_elevation = 2131166020;
   public static final int coui_float_btn_shadow_light_r = 2131166021;
   public static final int coui_float_btn_shadow_light_y = 2131166022;
   public static final int coui_float_btn_shadow_light_z = 2131166023;
   /**
    * The bottom value 2131166132 and the top value 2131166134 are two apart, not one. This is a
    * worked case of why adjacent names cannot be assumed to hold adjacent IDs.
    */
   public static final int coui_input_edit_text_no_title_padding_bottom = 2131166132;
   public static final int coui_input_edit_text_no_title_padding_top = 2131166134;
   public static final int coui_list_dialog_background_blur_radius = 2131166185;
   public static final int coui_list_divider_height = 2131166189;
   public static final int coui_list_item_preferred_height = 2131166195;
   public static final int coui_listview_divider_inset_left = 2131166202;
   public static final int coui_max_end_value_height = 2131166249;
   public static final int coui_max_end_value_width = 2131166250;
   public static final int coui_min_end_value_size = 2131166256;
   public static final int coui_plain_text_content_margin_top = 2131166381;
   public static final int coui_plain_text_padding_side = 2131166382;
   public static final int coui_plain_text_padding_top = 2131166383;
   public static final int coui_plain_text_title_margin_top = 2131166384;
   /**
    * The round corner family holds 19 consecutive values, 2131166480 to 2131166498. The plain,
    * _radius and _weight forms of one size each have their own number. All are plain ints, so
    * passing the wrong one compiles without complaint and only shows up in what the lookup
    * returns.
    */
   public static final int coui_round_corner_full = 2131166480;
   public static final int coui_round_corner_l = 2131166481;
   public static final int coui_round_corner_l_radius = 2131166482;
   public static final int coui_round_corner_l_weight = 2131166483;
   public static final int coui_round_corner_m = 2131166484;
   public static final int coui_round_corner_m_radius = 2131166485;
   public static final int coui_round_corner_m_weight = 2131166486;
   public static final int coui_round_corner_s = 2131166487;
   public static final int coui_round_corner_s_radius = 2131166488;
   public static final int coui_round_corner_s_weight = 2131166489;
   public static final int coui_round_corner_xl = 2131166490;
   public static final int coui_round_corner_xl_radius = 2131166491;
   public static final int coui_round_corner_xl_weight = 2131166492;
   public static final int coui_round_corner_xs = 2131166493;
   public static final int coui_round_corner_xs_radius = 2131166494;
   public static final int coui_round_corner_xs_weight = 2131166495;
   public static final int coui_round_corner_xxl = 2131166496;
   public static final int coui_round_corner_xxl_radius = 2131166497;
   public static final int coui_round_corner_xxl_weight = 2131166498;
   public static final int coui_roundimageView_src_width = 2131166499;
   public static final int coui_roundimageview_default_radius = 2131166500;
   /**
    * The type int carries no resource kind. A dimen ID passed where a drawable or integer ID is
    * expected compiles without complaint. The separate value ranges of these holders are the only
    * thing telling the kinds apart.
    */
   public static final int coui_shadow_blur_r_level1 = 2131166606;
   public static final int coui_shadow_blur_r_level2 = 2131166607;
   public static final int coui_shadow_blur_r_level3 = 2131166608;
   public static final int coui_shadow_blur_r_level4 = 2131166609;
   public static final int coui_shadow_blur_r_level5 = 2131166610;
   public static final int coui_shadow_elevation_default = 2131166611;
   public static final int coui_shadow_elevation_five = 2131166612;
   public static final int coui_shadow_elevation_four = 2131166613;
   public static final int coui_shadow_light_r_level1 = 2131166614;
   public static final int coui_shadow_light_r_level2 = 2131166615;
   public static final int coui_shadow_light_r_level3 = 2131166616;
   public static final int coui_shadow_light_r_level4 = 2131166617;
   public static final int coui_shadow_light_r_level5 = 2131166618;
   public static final int coui_shadow_light_y_level1 = 2131166619;
   public static final int coui_shadow_light_y_level2 = 2131166620;
   public static final int coui_shadow_light_y_level3 = 2131166621;
   public static final int coui_shadow_light_y_level4 = 2131166622;
   public static final int coui_shadow_light_y_level5 = 2131166623;
   public static final int coui_shadow_light_z_level1 = 2131166624;
   public static final int coui_shadow_light_z_level2 = 2131166625;
   public static final int coui_shadow_light_z_level3 = 2131166626;
   public static final int coui_shadow_light_z_level4 = 2131166627;
   public static final int coui_shadow_light_z_level5 = 2131166628;
   public static final int coui_single_larger_btn_width = 2131166653;
   /**
    * These multiplier entries sit in the dimen holder like the sizes around them. The holder they
    * are declared in, not their name, decides which table they belong to.
    */
   public static final int coui_spacing_multiplier_body_l = 2131166776;
   public static final int coui_spacing_multiplier_body_m = 2131166777;
   public static final int coui_spacing_multiplier_body_s = 2131166778;
   public static final int coui_spacing_multiplier_body_xs = 2131166779;
   public static final int coui_spacing_multiplier_button_l = 2131166780;
   public static final int coui_spacing_multiplier_button_m = 2131166781;
   public static final int coui_spacing_multiplier_button_s = 2131166782;
   public static final int coui_spacing_multiplier_cap = 2131166783;
   public static final int coui_spacing_multiplier_description = 2131166784;
   public static final int coui_spacing_multiplier_display_l = 2131166785;
   public static final int coui_spacing_multiplier_display_m = 2131166786;
   public static final int coui_spacing_multiplier_display_s = 2131166787;
   public static final int coui_spacing_multiplier_display_xs = 2131166788;
   public static final int coui_spacing_multiplier_headline_l = 2131166789;
   public static final int coui_spacing_multiplier_headline_m = 2131166790;
   public static final int coui_spacing_multiplier_headline_s = 2131166791;
   public static final int coui_spacing_multiplier_headline_xs = 2131166792;
   public static final int coui_spacing_multiplier_tag = 2131166793;
   public static final int coui_switch_padding = 2131166818;
   public static final int coui_text_cursor_width = 2131166846;
   public static final int coui_textinput_corner_radius = 2131166848;
   public static final int coui_textinput_focus_stroke_width = 2131166849;
   public static final int coui_textinput_hint_text_size = 2131166850;
   public static final int coui_textinput_label_cutout_padding = 2131166851;
   public static final int coui_textinput_line_padding = 2131166852;
   public static final int coui_textinput_line_padding_middle = 2131166853;
   public static final int coui_textinput_line_padding_top = 2131166854;
   public static final int coui_textinput_stroke_width = 2131166856;
   public static final int coui_textview_content_text_size = 2131166857;
   public static final int coui_textview_text_size = 2131166859;
   public static final int coui_title_bar_height = 2131166878;
   public static final int coui_title_text_size = 2131166879;
   public static final int default_focus_stroke_radius = 2131166993;
   public static final int icon_ripple_bg_radius = 2131167107;
   public static final int inner_circle_width = 2131167132;
   public static final int outer_circle_stroke_width = 2131167891;
   public static final int outer_circle_width = 2131167892;
   public static final int press_gesture_guidance_height = 2131167924;
   public static final int press_gesture_guidance_width = 2131167925;
   public static final int slide_gesture_guidance_height = 2131167972;
   public static final int slide_gesture_guidance_width = 2131167973;
   /**
    * The support_abc_ entries form one unbroken block, 2131168247 to 2131168256. Three are inset
    * entries and seven are text-size entries.
    */
   public static final int support_abc_edit_text_inset_bottom_material = 2131168247;
   public static final int support_abc_edit_text_inset_horizontal_material = 2131168248;
   public static final int support_abc_edit_text_inset_top_material = 2131168249;
   public static final int support_abc_text_size_body_1_material = 2131168250;
   public static final int support_abc_text_size_button_material = 2131168251;
   public static final int support_abc_text_size_headline_material = 2131168252;
   public static final int support_abc_text_size_large_material = 2131168253;
   public static final int support_abc_text_size_medium_material = 2131168254;
   public static final int support_abc_text_size_small_material = 2131168255;
   public static final int support_abc_text_size_subhead_material = 2131168256;
   /**
    * The level entries are numbered in name spelling order, not level order. Five is 2131168329,
    * four is 2131168333, one is 2131168334, three is 2131168335 and two is 2131168336. Sorting
    * these IDs does not sort the levels.
    */
   public static final int support_shadow_size_level_five = 2131168329;
   public static final int support_shadow_size_level_for_lowerP = 2131168330;
   public static final int support_shadow_size_level_for_shadow_card = 2131168331;
   public static final int support_shadow_size_level_for_touch_search_lowerP = 2131168332;
   public static final int support_shadow_size_level_four = 2131168333;
   public static final int support_shadow_size_level_one = 2131168334;
   public static final int support_shadow_size_level_three = 2131168335;
   public static final int support_shadow_size_level_two = 2131168336;
   public static final int text_ripple_bg_padding_horizontal = 2131168361;
   public static final int text_ripple_bg_padding_vertical = 2131168362;
   /**
    * The largest value in this holder, 2131168363, is still below 2131231540, the smallest
    * drawable ID. That keeps the two ranges apart.
    */
   public static final int text_ripple_bg_radius = 2131168363;

   /**
    * The private constructor blocks instances, so the fields are reached only through the class
    * name.
    */
   private R$dimen() {
   }
}
