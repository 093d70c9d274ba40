/*
 * View identifiers for the statement layouts, held as int constants; Java inlines static final
 * ints into compiled callers, so a changed value here reaches only code recompiled against it.
 */
package com.support.statement;

public final class R$id {
  /**
   * The confirm button has three distinct ids, plain, land and tiny (2131362039 to 2131362041), so
   * each names a different view and they are not interchangeable.
   */
  public static final int btn_confirm = 2131362039;
  
  public static final int btn_confirm_land = 2131362040;
  
  public static final int btn_confirm_tiny = 2131362041;
  
  public static final int btn_exit_land = 2131362045;
  
  public static final int button_layout_land = 2131362059;
  
  public static final int button_layout_normal = 2131362060;
  
  /**
   * The five checkbox ids run from 2131362087 to 2131362092, and no constant here uses 2131362090,
   * so ids in this class are ordered but not dense.
   */
  public static final int checkbox = 2131362087;
  
  public static final int checkbox_layout = 2131362088;
  
  public static final int checkbox_line = 2131362089;
  
  public static final int checkbox_summary = 2131362091;
  
  public static final int checkbox_title = 2131362092;
  
  public static final int custom_functional_area = 2131362227;
  
  public static final int custom_functional_area_wrapper = 2131362228;
  
  public static final int iv_logo = 2131362554;
  
  public static final int iv_statement_list_icon = 2131362568;
  
  public static final int layout_scroll_text = 2131362597;
  
  public static final int ll_list_layout = 2131362616;
  
  public static final int ll_statement_content_layout = 2131362622;
  
  public static final int ll_statement_content_layout_child = 2131362623;
  
  public static final int rl_custom_layout = 2131362921;
  
  public static final int rl_custom_parent_layout = 2131362922;
  
  public static final int rl_text_tiny = 2131362926;
  
  public static final int scroll_button = 2131362951;
  
  public static final int scroll_button_tiny = 2131362952;
  
  public static final int scroll_custom_layout = 2131362954;
  
  public static final int scroll_text = 2131362955;
  
  public static final int scroll_text_statement_protocol = 2131362956;
  
  public static final int sl_statement_content_layout = 2131363008;
  
  /**
   * The small_land ids take three consecutive values, 2131363019 to 2131363021, for the confirm
   * button, the exit button and their layout.
   */
  public static final int small_land_btn_confirm = 2131363019;
  
  public static final int small_land_btn_exit = 2131363020;
  
  public static final int small_land_button_layout = 2131363021;
  
  public static final int statement_content_wrapper = 2131363059;
  
  public static final int statement_content_wrapper_tiny = 2131363060;
  
  public static final int statement_protocol = 2131363061;
  
  public static final int title_scroll_view = 2131363172;
  
  public static final int tv_logo_message = 2131363238;
  
  public static final int tv_logo_name = 2131363239;
  
  public static final int tv_logo_sub_title = 2131363240;
  
  public static final int tv_statement_list_message = 2131363276;
  
  public static final int tv_statement_list_title = 2131363277;
  
  /**
   * Each _tiny id follows its plain counterpart by one, as with txt_exit 2131363296 and
   * txt_exit_tiny 2131363297, and the same holds for txt_statement and txt_title.
   */
  public static final int txt_exit = 2131363296;
  
  public static final int txt_exit_tiny = 2131363297;
  
  public static final int txt_statement = 2131363298;
  
  public static final int txt_statement_tiny = 2131363299;
  
  public static final int txt_title = 2131363300;
  
  public static final int txt_title_tiny = 2131363301;
  
  private R$id() {}
}
