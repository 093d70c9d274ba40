/*
 * Dimension resource identifiers for the statement component and the full-page statement, kept as
 * compile-time int constants in a final class with a private constructor. Java copies such
 * constants into each class that reads them when that class compiles, so editing a value here only
 * reaches code rebuilt against it. Constants are listed in name order, and their ids climb in the
 * same order.
 */
package com.support.statement;

public final class R$dimen {
  /**
   * The first six ids are not a run: 2131165800 jumps to 2131165835, and 2131165838 jumps to
   * 2131165854, so no constant in this class uses the values in between.
   */
  public static final int coui_component_bottom_sheet_margin = 2131165800;
  
  public static final int coui_component_individual_padding_bottom = 2131165835;
  
  /**
   * Each _with_checkbox padding sits one id after its plain form, 2131165835 then 2131165836 for
   * bottom and 2131165837 then 2131165838 for top, so each one is a separate resource.
   */
  public static final int coui_component_individual_padding_bottom_with_checkbox = 2131165836;
  
  public static final int coui_component_individual_padding_top = 2131165837;
  
  public static final int coui_component_individual_padding_top_with_checkbox = 2131165838;
  
  public static final int coui_component_scrollview_padding_bottom = 2131165854;
  
  /**
   * From here through coui_component_statement_title_vertical_margin, the 64 ids run unbroken from
   * 2131165865 to 2131165928, one per name, so two constants that shared a value would resolve to
   * the same dimension.
   */
  public static final int coui_component_statement_button_width = 2131165865;
  
  public static final int coui_component_statement_cancel_margin_top = 2131165866;
  
  public static final int coui_component_statement_confirm_margin_top = 2131165867;
  
  /**
   * The _min_land form is its own id, 2131165868, one after confirm_margin_top at 2131165867, and
   * is not a value computed from it.
   */
  public static final int coui_component_statement_confirm_margin_top_min_land = 2131165868;
  
  public static final int coui_component_statement_custom_layout_min_height = 2131165869;
  
  public static final int coui_component_statement_custom_margin_top = 2131165870;
  
  public static final int coui_component_statement_custom_padding_top = 2131165871;
  
  public static final int coui_component_statement_expand_scroll_padding = 2131165872;
  
  /**
   * The land_panel entries take eleven consecutive ids, from 2131165873 for the bottom sheet
   * margin through 2131165883 for the top padding.
   */
  public static final int coui_component_statement_land_panel_bottom_sheet_margin = 2131165873;
  
  public static final int coui_component_statement_land_panel_button_max_width = 2131165874;
  
  public static final int coui_component_statement_land_panel_left_scroll_view_end_margin = 2131165875;
  
  public static final int coui_component_statement_land_panel_left_scroll_view_start_margin = 2131165876;
  
  public static final int coui_component_statement_land_panel_left_view_bottom_margin = 2131165877;
  
  public static final int coui_component_statement_land_panel_left_view_end_margin = 2131165878;
  
  public static final int coui_component_statement_land_panel_left_view_layout_width = 2131165879;
  
  public static final int coui_component_statement_land_panel_left_view_scrollbar_padding_left = 2131165880;
  
  public static final int coui_component_statement_land_panel_left_view_start_margin = 2131165881;
  
  public static final int coui_component_statement_land_panel_left_view_top_margin = 2131165882;
  
  public static final int coui_component_statement_land_panel_top_padding = 2131165883;
  
  public static final int coui_component_statement_large_button_width = 2131165884;
  
  /**
   * The list entries cover eleven ids from 2131165885 to 2131165895: icon size, layout height and
   * margins, then message and title text sizes.
   */
  public static final int coui_component_statement_list_icon_height = 2131165885;
  
  public static final int coui_component_statement_list_icon_width = 2131165886;
  
  public static final int coui_component_statement_list_layout_height = 2131165887;
  
  public static final int coui_component_statement_list_layout_margin_end = 2131165888;
  
  public static final int coui_component_statement_list_layout_margin_start = 2131165889;
  
  public static final int coui_component_statement_list_message_margin_top = 2131165890;
  
  public static final int coui_component_statement_list_message_text_size = 2131165891;
  
  public static final int coui_component_statement_list_text_layout_margin_bottom = 2131165892;
  
  public static final int coui_component_statement_list_text_layout_margin_start = 2131165893;
  
  public static final int coui_component_statement_list_text_layout_margin_top = 2131165894;
  
  public static final int coui_component_statement_list_title_text_size = 2131165895;
  
  /**
   * The six logo entries, 2131165896 to 2131165901, give the height and width, the message margin
   * and text size, and the name and subtitle margins.
   */
  public static final int coui_component_statement_logo_height = 2131165896;
  
  public static final int coui_component_statement_logo_message_margin_top = 2131165897;
  
  public static final int coui_component_statement_logo_message_text_size = 2131165898;
  
  public static final int coui_component_statement_logo_name_margin_top = 2131165899;
  
  public static final int coui_component_statement_logo_subtitle_margin = 2131165900;
  
  public static final int coui_component_statement_logo_width = 2131165901;
  
  /**
   * The three margin top bounds have separate ids; big_screen_max 2131165902 comes before min
   * 2131165903 and small_screen_max 2131165904 because ids follow the name, not the size.
   */
  public static final int coui_component_statement_margin_top_big_screen_max = 2131165902;
  
  public static final int coui_component_statement_margin_top_min = 2131165903;
  
  public static final int coui_component_statement_margin_top_small_screen_max = 2131165904;
  
  /**
   * max_height here, 2131165905, is a different id from the full-page scroll_max_height at
   * 2131166069 and from scroll_text_height_max at 2131165914.
   */
  public static final int coui_component_statement_max_height = 2131165905;
  
  public static final int coui_component_statement_message_text_size = 2131165906;
  
  public static final int coui_component_statement_name_text_size = 2131165907;
  
  public static final int coui_component_statement_panel_content_item_end_padding = 2131165908;
  
  /**
   * Panel paddings occupy 2131165908 to 2131165912, and the land start and end forms fall between
   * the plain end and start ones because of name order.
   */
  public static final int coui_component_statement_panel_end_padding = 2131165909;
  
  public static final int coui_component_statement_panel_land_end_padding = 2131165910;
  
  public static final int coui_component_statement_panel_land_start_padding = 2131165911;
  
  public static final int coui_component_statement_panel_start_padding = 2131165912;
  
  public static final int coui_component_statement_protocol_text_size = 2131165913;
  
  /**
   * The scroll_text group runs from 2131165914 to 2131165919, with separate ids for the max,
   * min_land and normal heights, the top and bottom margins, and the protocol max height.
   */
  public static final int coui_component_statement_scroll_text_height_max = 2131165914;
  
  public static final int coui_component_statement_scroll_text_height_min_land = 2131165915;
  
  public static final int coui_component_statement_scroll_text_height_normal = 2131165916;
  
  public static final int coui_component_statement_scroll_text_margin_bottom = 2131165917;
  
  public static final int coui_component_statement_scroll_text_margin_top = 2131165918;
  
  public static final int coui_component_statement_scroll_text_statement_protocol_max_height = 2131165919;
  
  public static final int coui_component_statement_small_land_confirm_margin_top = 2131165920;
  
  public static final int coui_component_statement_subtitle_text_size = 2131165921;
  
  /**
   * The six tiny entries run from 2131165922 to 2131165927: a confirm bottom margin, two custom
   * area top paddings, a scroll button top margin, a scrollview top margin and an exit bottom
   * margin.
   */
  public static final int coui_component_statement_tiny_btn_confirm_tiny_margin_bottom = 2131165922;
  
  public static final int coui_component_statement_tiny_custom_functional_area_padding_top = 2131165923;
  
  public static final int coui_component_statement_tiny_custom_functional_area_wrapper_padding_top = 2131165924;
  
  public static final int coui_component_statement_tiny_scroll_button_tiny_margin_top = 2131165925;
  
  public static final int coui_component_statement_tiny_scrollview_margin_top = 2131165926;
  
  public static final int coui_component_statement_tiny_txt_exit_tiny_margin_bottom = 2131165927;
  
  public static final int coui_component_statement_title_vertical_margin = 2131165928;
  
  /**
   * The full-page block starts at 2131166047, after a gap from 2131165928, and runs 37 consecutive
   * ids to 2131166083; the landlong entries within it are 2131166047, 2131166049 to 2131166051,
   * and 2131166053.
   */
  public static final int coui_full_page_statement_button_button_width_landlong = 2131166047;
  
  public static final int coui_full_page_statement_button_margin = 2131166048;
  
  public static final int coui_full_page_statement_button_margin_bottom_landlong = 2131166049;
  
  public static final int coui_full_page_statement_button_margin_center_landlong = 2131166050;
  
  public static final int coui_full_page_statement_button_margin_horizontal_landlong = 2131166051;
  
  public static final int coui_full_page_statement_button_margin_top = 2131166052;
  
  public static final int coui_full_page_statement_button_margin_top_landlong = 2131166053;
  
  public static final int coui_full_page_statement_button_scrollview_height = 2131166054;
  
  public static final int coui_full_page_statement_button_text_size = 2131166055;
  
  public static final int coui_full_page_statement_button_width = 2131166056;
  
  public static final int coui_full_page_statement_content_margin = 2131166057;
  
  public static final int coui_full_page_statement_content_padding = 2131166058;
  
  public static final int coui_full_page_statement_exit_button_margin_bottom = 2131166059;
  
  public static final int coui_full_page_statement_exit_min_height = 2131166060;
  
  public static final int coui_full_page_statement_icon_margin_bottom = 2131166061;
  
  public static final int coui_full_page_statement_icon_size = 2131166062;
  
  public static final int coui_full_page_statement_margin_bottom = 2131166063;
  
  public static final int coui_full_page_statement_margin_top = 2131166064;
  
  public static final int coui_full_page_statement_padding_bottom = 2131166065;
  
  public static final int coui_full_page_statement_padding_horizontal = 2131166066;
  
  public static final int coui_full_page_statement_padding_top = 2131166067;
  
  public static final int coui_full_page_statement_scroll_fade_length = 2131166068;
  
  public static final int coui_full_page_statement_scroll_max_height = 2131166069;
  
  public static final int coui_full_page_statement_scroll_padding = 2131166070;
  
  public static final int coui_full_page_statement_text_button_height = 2131166071;
  
  public static final int coui_full_page_statement_text_button_padding = 2131166072;
  
  public static final int coui_full_page_statement_text_button_padding_horizontal = 2131166073;
  
  public static final int coui_full_page_statement_text_size = 2131166074;
  
  /**
   * The full-page tiny entries take eight consecutive ids, 2131166075 to 2131166082, which are
   * apart from the non-tiny scroll_fade_length 2131166068 and text_size 2131166074 that share
   * their base names.
   */
  public static final int coui_full_page_statement_tiny_button_margin_top = 2131166075;
  
  public static final int coui_full_page_statement_tiny_content_margin_top = 2131166076;
  
  public static final int coui_full_page_statement_tiny_functional_area_max_height = 2131166077;
  
  public static final int coui_full_page_statement_tiny_padding_horizontal = 2131166078;
  
  public static final int coui_full_page_statement_tiny_padding_top = 2131166079;
  
  public static final int coui_full_page_statement_tiny_scroll_fade_length = 2131166080;
  
  public static final int coui_full_page_statement_tiny_text_size = 2131166081;
  
  public static final int coui_full_page_statement_tiny_title_text_size = 2131166082;
  
  /**
   * coui_full_page_title_text_size sorts after every full_page_statement name, so it takes the
   * last id, 2131166083.
   */
  public static final int coui_full_page_title_text_size = 2131166083;
  
  private R$dimen() {}
}
