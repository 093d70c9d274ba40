/*
 * Holds the int identifiers of drawable resources as static final constants. Each name maps to one
 * number for a resource lookup. The values rise strictly from 2131231540 to 2131232178, so each is
 * distinct. They lie above every dimen ID and below every id entry here. The class has no methods
 * or state and cannot be instantiated.
 */
package com.support.appcompat;

/**
 * Final, with only constants, so it acts purely as a namespace reached as R$drawable.
 */
public final class R$drawable {
   /**
    * Each field is a compile-time constant, so readers compiled against it hold a copy of the
    * number. Changing it here takes effect only after they are recompiled.
    */
   public static final int coui_activity_title_bar = 2131231540;
   public static final int coui_back_arrow = 2131231561;
   public static final int coui_back_arrow_disabled = 2131231562;
   public static final int coui_back_arrow_normal = 2131231563;
   public static final int coui_back_arrow_pressed = 2131231564;
   /**
    * coui_btn_check is 2131231571 and coui_btn_check_off_disabled is 2131231573, skipping
    * 2131231572. IDs cannot be found by counting from a neighbour.
    */
   public static final int coui_btn_check = 2131231571;
   public static final int coui_btn_check_off_disabled = 2131231573;
   public static final int coui_btn_check_off_normal = 2131231574;
   public static final int coui_btn_check_on_disabled = 2131231575;
   public static final int coui_btn_check_on_normal = 2131231576;
   public static final int coui_btn_next = 2131231587;
   public static final int coui_btn_next_disabled = 2131231588;
   public static final int coui_btn_next_normal = 2131231589;
   public static final int coui_btn_next_pressed = 2131231590;
   public static final int coui_btn_part_check_on_disabled = 2131231591;
   public static final int coui_btn_part_check_on_normal = 2131231592;
   public static final int coui_btn_radio = 2131231593;
   public static final int coui_btn_radio_off = 2131231594;
   public static final int coui_btn_radio_off_disabled = 2131231595;
   /**
    * The _animation entries are still plain int identifiers, the same kind as the static images
    * beside them. Nothing in the type tells callers which ones animate.
    */
   public static final int coui_btn_radio_off_to_on_animation = 2131231596;
   public static final int coui_btn_radio_on = 2131231597;
   public static final int coui_btn_radio_on_disabled = 2131231598;
   public static final int coui_btn_radio_on_to_off_animation = 2131231599;
   /**
    * The nine coui_checkbox_ entries run without a gap from 2131231609 to 2131231617.
    */
   public static final int coui_checkbox_part_to_selected = 2131231609;
   public static final int coui_checkbox_part_to_selected_for_disabled = 2131231610;
   public static final int coui_checkbox_part_to_unselected = 2131231611;
   public static final int coui_checkbox_selected_to_part = 2131231612;
   public static final int coui_checkbox_selected_to_part_for_disabled = 2131231613;
   public static final int coui_checkbox_selected_to_unselected = 2131231614;
   public static final int coui_checkbox_state = 2131231615;
   public static final int coui_checkbox_unselected_to_part = 2131231616;
   public static final int coui_checkbox_unselected_to_selected = 2131231617;
   public static final int coui_divider_horizontal_default = 2131231648;
   public static final int coui_divider_horizontal_without_padding = 2131231649;
   public static final int coui_edittext_default_background = 2131231653;
   public static final int coui_edittext_default_background_focus = 2131231654;
   public static final int coui_edittext_default_background_focus_tint = 2131231655;
   public static final int coui_edittext_default_background_normal = 2131231656;
   public static final int coui_icon_btn_check = 2131231677;
   public static final int coui_icon_btn_check_off_disablel = 2131231678;
   public static final int coui_icon_btn_check_off_normal = 2131231679;
   public static final int coui_icon_btn_check_on_disablel = 2131231680;
   public static final int coui_icon_btn_check_on_normal = 2131231681;
   public static final int coui_icon_btn_selected_to_unselected = 2131231682;
   public static final int coui_icon_btn_unselected_to_selected = 2131231683;
   public static final int coui_list_selector_background = 2131231703;
   public static final int coui_list_selector_background_disabled = 2131231704;
   public static final int coui_list_selector_background_transition = 2131231705;
   public static final int coui_menu_background = 2131231710;
   public static final int coui_round_image_view_shadow = 2131231777;
   /**
    * The coui_shape_ group runs unbroken from 2131231797 to 2131231806. It is ten numbers and ten
    * names.
    */
   public static final int coui_shape_btn_check = 2131231797;
   public static final int coui_shape_btn_check_off_disabled = 2131231798;
   public static final int coui_shape_btn_check_off_normal = 2131231799;
   public static final int coui_shape_btn_check_on_disabled = 2131231800;
   public static final int coui_shape_btn_check_on_normal = 2131231801;
   public static final int coui_shape_checkbox_part_to_unselected = 2131231802;
   public static final int coui_shape_checkbox_selected_to_unselected = 2131231803;
   public static final int coui_shape_checkbox_state = 2131231804;
   public static final int coui_shape_checkbox_unselected_to_part = 2131231805;
   public static final int coui_shape_checkbox_unselected_to_selected = 2131231806;
   public static final int coui_spinner_dropdown_background = 2131231820;
   public static final int coui_spinner_dropdown_background_down = 2131231821;
   public static final int coui_spinner_dropdown_background_up = 2131231822;
   public static final int coui_statusbar_bg = 2131231823;
   public static final int coui_text_cursor_default = 2131231832;
   public static final int coui_text_select_left_default = 2131231833;
   public static final int coui_text_select_left_tint = 2131231834;
   public static final int coui_text_select_middle_default = 2131231835;
   public static final int coui_text_select_middle_tint = 2131231836;
   public static final int coui_text_select_right_default = 2131231837;
   public static final int coui_text_select_right_tint = 2131231838;
   public static final int coui_toolbar_menu_icon_more = 2131231847;
   public static final int coui_toolbar_menu_icon_more_disable = 2131231848;
   public static final int coui_toolbar_menu_icon_more_normal = 2131231849;
   public static final int coui_toolbar_menu_icon_more_pressed = 2131231850;
   public static final int coui_window_background_selector = 2131231860;
   /**
    * 2131231860 jumps to 2131231862 here, another skipped value between adjacent names.
    */
   public static final int coui_window_bg_with_card = 2131231862;
   public static final int ic_edit_text_delete = 2131231959;
   public static final int switch_custom_track_off = 2131232167;
   public static final int switch_custom_track_off_disable = 2131232168;
   public static final int switch_custom_track_on = 2131232169;
   public static final int switch_custom_track_on_disable = 2131232170;
   public static final int switch_loading = 2131232171;
   public static final int switch_themed_checked_drawable = 2131232172;
   public static final int switch_themed_loading_checked_background = 2131232173;
   public static final int switch_themed_loading_unchecked_background = 2131232174;
   public static final int switch_themed_unchecked_drawable = 2131232175;
   public static final int switch_track_background = 2131232176;
   /**
    * The highest drawable value, 2131232178. It follows 2131232176, leaving 2131232177 without a
    * field.
    */
   public static final int text_ripple_bg = 2131232178;

   /**
    * The private constructor prevents instances. Access goes through the class name only.
    */
   private R$drawable() {
   }
}
