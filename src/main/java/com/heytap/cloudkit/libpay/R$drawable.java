/*
 * Holds int identifiers for drawable resources as compile-time constants, one field per drawable
 * name, so code can pass a named value wherever a drawable id is expected instead of a bare
 * literal. There is no behaviour or mutable state here: nothing is computed at run time, every
 * member is static, and the private constructor stops instances from being made. Checked entry by
 * entry, the names run in alphabetical order and the values rise strictly in that same order, from
 * 2131231282 at the top to 2131232184 at the bottom.
 */
package com.heytap.cloudkit.libpay;

/**
 * Declared final with only static members, so it acts as a namespace and cannot be subclassed.
 * Each field is a static final int set from a literal, so the Java compiler copies the number into
 * every class that reads it; changing a value here does not change already-compiled callers until
 * they are rebuilt as well.
 */
public final class R$drawable {
  /**
   * Lowest value in the class, 2131231282. The abc_ entries that follow climb by exactly one per
   * field up to abc_vector_test at 2131231360: 79 fields over 79 consecutive values, with no gaps
   * in this run.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131231282;
  
  public static final int abc_action_bar_item_background_material = 2131231283;
  
  public static final int abc_btn_borderless_material = 2131231284;
  
  public static final int abc_btn_check_material = 2131231285;
  
  public static final int abc_btn_check_material_anim = 2131231286;
  
  /**
   * This field and the _015 field below are separate entries with neighbouring values 2131231287
   * and 2131231288, so picking one by name yields its own id and not the other.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131231287;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131231288;
  
  public static final int abc_btn_colored_material = 2131231289;
  
  public static final int abc_btn_default_mtrl_shape = 2131231290;
  
  public static final int abc_btn_radio_material = 2131231291;
  
  public static final int abc_btn_radio_material_anim = 2131231292;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131231293;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131231294;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231295;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231296;
  
  public static final int abc_cab_background_internal_bg = 2131231297;
  
  public static final int abc_cab_background_top_material = 2131231298;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131231299;
  
  public static final int abc_control_background_material = 2131231300;
  
  public static final int abc_dialog_material_background = 2131231301;
  
  public static final int abc_edit_text_material = 2131231302;
  
  public static final int abc_ic_ab_back_material = 2131231303;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131231304;
  
  public static final int abc_ic_clear_material = 2131231305;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231306;
  
  public static final int abc_ic_go_search_api_material = 2131231307;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231308;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131231309;
  
  public static final int abc_ic_menu_overflow_material = 2131231310;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231311;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231312;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131231313;
  
  public static final int abc_ic_search_api_material = 2131231314;
  
  public static final int abc_ic_voice_search_api_material = 2131231315;
  
  public static final int abc_item_background_holo_dark = 2131231316;
  
  public static final int abc_item_background_holo_light = 2131231317;
  
  public static final int abc_list_divider_material = 2131231318;
  
  public static final int abc_list_divider_mtrl_alpha = 2131231319;
  
  public static final int abc_list_focused_holo = 2131231320;
  
  public static final int abc_list_longpressed_holo = 2131231321;
  
  public static final int abc_list_pressed_holo_dark = 2131231322;
  
  public static final int abc_list_pressed_holo_light = 2131231323;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131231324;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131231325;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131231326;
  
  public static final int abc_list_selector_disabled_holo_light = 2131231327;
  
  public static final int abc_list_selector_holo_dark = 2131231328;
  
  public static final int abc_list_selector_holo_light = 2131231329;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231330;
  
  public static final int abc_popup_background_mtrl_mult = 2131231331;
  
  public static final int abc_ratingbar_indicator_material = 2131231332;
  
  public static final int abc_ratingbar_material = 2131231333;
  
  public static final int abc_ratingbar_small_material = 2131231334;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131231335;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231336;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231337;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131231338;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131231339;
  
  public static final int abc_seekbar_thumb_material = 2131231340;
  
  public static final int abc_seekbar_tick_mark_material = 2131231341;
  
  public static final int abc_seekbar_track_material = 2131231342;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131231343;
  
  public static final int abc_spinner_textfield_background_material = 2131231344;
  
  public static final int abc_star_black_48dp = 2131231345;
  
  public static final int abc_star_half_black_48dp = 2131231346;
  
  public static final int abc_switch_thumb_material = 2131231347;
  
  public static final int abc_switch_track_mtrl_alpha = 2131231348;
  
  public static final int abc_tab_indicator_material = 2131231349;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131231350;
  
  public static final int abc_text_cursor_material = 2131231351;
  
  public static final int abc_text_select_handle_left_mtrl = 2131231352;
  
  public static final int abc_text_select_handle_middle_mtrl = 2131231353;
  
  public static final int abc_text_select_handle_right_mtrl = 2131231354;
  
  public static final int abc_textfield_activated_mtrl_alpha = 2131231355;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131231356;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131231357;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131231358;
  
  public static final int abc_textfield_search_material = 2131231359;
  
  public static final int abc_vector_test = 2131231360;
  
  /**
   * The sequence jumps here from 2131231360 to 2131231401, skipping 40 values. Ids in this class
   * are distinct but not contiguous, so no id can be reached from another by adding a fixed
   * offset; each must be read from its own field.
   */
  public static final int avd_hide_password = 2131231401;
  
  public static final int avd_show_password = 2131231402;
  
  /**
   * Starts a run of eight btn_ entries on consecutive values 2131231487 through 2131231494, after
   * another gap following avd_show_password at 2131231402.
   */
  public static final int btn_checkbox_checked_mtrl = 2131231487;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231488;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131231489;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231490;
  
  public static final int btn_radio_off_mtrl = 2131231491;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131231492;
  
  public static final int btn_radio_on_mtrl = 2131231493;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131231494;
  
  /**
   * First of twenty cloudkit_ entries, which take every value from 2131231510 up to
   * cloudkit_upgrade_tab_bg_selector at 2131231529 without a gap.
   */
  public static final int cloudkit_alert_dialog_bg_shape = 2131231510;
  
  public static final int cloudkit_alert_dialog_button_pressed_color = 2131231511;
  
  public static final int cloudkit_bottom_dialog_default_bg = 2131231512;
  
  public static final int cloudkit_divider_8dp = 2131231513;
  
  public static final int cloudkit_ic_progressbar_bg = 2131231514;
  
  public static final int cloudkit_ic_upgrade_error = 2131231515;
  
  public static final int cloudkit_ic_upgrade_right_mask = 2131231516;
  
  public static final int cloudkit_icon_back_pressed = 2131231517;
  
  public static final int cloudkit_icon_ripple_bg = 2131231518;
  
  public static final int cloudkit_pay_dialog_bg_shape = 2131231519;
  
  public static final int cloudkit_pay_dialog_drag_shape = 2131231520;
  
  /**
   * This field and cloudkit_pay_dialog_ittem_bg on the next entry both exist, with values
   * 2131231521 and 2131231522. They are different ids, so replacing one name with the other in
   * calling code changes which drawable is referenced.
   */
  public static final int cloudkit_pay_dialog_item_bg = 2131231521;
  
  public static final int cloudkit_pay_dialog_ittem_bg = 2131231522;
  
  public static final int cloudkit_pay_mark_shape = 2131231523;
  
  public static final int cloudkit_progressbar = 2131231524;
  
  public static final int cloudkit_text_ripple_bg = 2131231525;
  
  public static final int cloudkit_upgrade_item_normal = 2131231526;
  
  public static final int cloudkit_upgrade_item_selected = 2131231527;
  
  public static final int cloudkit_upgrade_mark_shape = 2131231528;
  
  public static final int cloudkit_upgrade_tab_bg_selector = 2131231529;
  
  /**
   * Another jump, from 2131231529 to 2131231871. The design_ entries that follow are consecutive
   * through design_snackbar_background at 2131231875.
   */
  public static final int design_fab_background = 2131231871;
  
  public static final int design_ic_visibility = 2131231872;
  
  public static final int design_ic_visibility_off = 2131231873;
  
  public static final int design_password_eye = 2131231874;
  
  public static final int design_snackbar_background = 2131231875;
  
  /**
   * Value 2131231877 skips 2131231876, so even within a nearby group the numbers are not
   * guaranteed to be adjacent; only the ascending order holds across the whole class.
   */
  public static final int dialog_center_bg = 2131231877;
  
  public static final int dialog_loading_progress = 2131231878;
  
  /**
   * The ic_ entries are spread out: 2131231949, then 2131231966, then a consecutive block of four
   * from 2131231985 to 2131231988.
   */
  public static final int ic_clock_black_24dp = 2131231949;
  
  public static final int ic_keyboard_black_24dp = 2131231966;
  
  public static final int ic_mtrl_checked_circle = 2131231985;
  
  public static final int ic_mtrl_chip_checked_black = 2131231986;
  
  public static final int ic_mtrl_chip_checked_circle = 2131231987;
  
  public static final int ic_mtrl_chip_close_circle = 2131231988;
  
  /**
   * Starts ten material_ entries that take each value from 2131232054 to 2131232063 in turn.
   */
  public static final int material_cursor_drawable = 2131232054;
  
  public static final int material_ic_calendar_black_24dp = 2131232055;
  
  public static final int material_ic_clear_black_24dp = 2131232056;
  
  public static final int material_ic_edit_black_24dp = 2131232057;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131232058;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131232059;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131232060;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131232061;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 2131232062;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 2131232063;
  
  /**
   * The mtrl_ values rise from 2131232085 with gaps: 2131232089 is followed by 2131232093, then
   * 2131232095, 2131232096 and 2131232110.
   */
  public static final int mtrl_dialog_background = 2131232085;
  
  public static final int mtrl_dropdown_arrow = 2131232086;
  
  public static final int mtrl_ic_arrow_drop_down = 2131232087;
  
  public static final int mtrl_ic_arrow_drop_up = 2131232088;
  
  public static final int mtrl_ic_cancel = 2131232089;
  
  public static final int mtrl_ic_error = 2131232093;
  
  public static final int mtrl_navigation_bar_item_background = 2131232095;
  
  public static final int mtrl_popupmenu_background = 2131232096;
  
  public static final int mtrl_tabs_default_indicator = 2131232110;
  
  public static final int navigation_empty_icon = 2131232111;
  
  /**
   * The notification_ entries hold 2131232115 through 2131232122 consecutively, then resume at
   * 2131232125 after a two-value gap, and continue into notify_panel_notification_icon_bg at
   * 2131232128.
   */
  public static final int notification_action_background = 2131232115;
  
  public static final int notification_bg = 2131232116;
  
  public static final int notification_bg_low = 2131232117;
  
  public static final int notification_bg_low_normal = 2131232118;
  
  public static final int notification_bg_low_pressed = 2131232119;
  
  public static final int notification_bg_normal = 2131232120;
  
  public static final int notification_bg_normal_pressed = 2131232121;
  
  public static final int notification_icon_background = 2131232122;
  
  public static final int notification_template_icon_bg = 2131232125;
  
  public static final int notification_template_icon_low_bg = 2131232126;
  
  public static final int notification_tile_bg = 2131232127;
  
  public static final int notify_panel_notification_icon_bg = 2131232128;
  
  /**
   * Starts eleven pay_ entries on consecutive values 2131232130 through 2131232140. Their left,
   * right and one-button selector and shape names are all distinct fields, each with its own id.
   */
  public static final int pay_bg_alertdialog_bg = 2131232130;
  
  public static final int pay_divider_dialog_button = 2131232131;
  
  public static final int pay_selector_color_alert_button_left = 2131232132;
  
  public static final int pay_selector_color_alert_button_right = 2131232133;
  
  public static final int pay_selector_color_alert_one_button = 2131232134;
  
  public static final int pay_shape_btn_normal = 2131232135;
  
  public static final int pay_shape_btn_pressed = 2131232136;
  
  public static final int pay_shape_left_btn_normal = 2131232137;
  
  public static final int pay_shape_left_btn_pressed = 2131232138;
  
  public static final int pay_shape_right_btn_normal = 2131232139;
  
  public static final int pay_shape_right_btn_pressed = 2131232140;
  
  /**
   * This field and the next hold the two highest values, 2131232183 and 2131232184, following a
   * gap after pay_shape_right_btn_pressed at 2131232140.
   */
  public static final int tooltip_frame_dark = 2131232183;
  
  public static final int tooltip_frame_light = 2131232184;
  
  /**
   * Private and empty, so no instance can be created from outside the class; every use goes
   * through the static fields, for example R$drawable.tooltip_frame_light.
   */
  private R$drawable() {}
}
