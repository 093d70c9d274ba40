/*
 * Color resource identifiers for the full-page statement divider, privacy icon and text button,
 * stored as compile-time int constants.
 */
package com.support.statement;

public final class R$color {
  public static final int coui_full_page_statement_divider_line_color = 2131101013;
  
  public static final int coui_full_page_statement_divider_line_dark_color = 2131101014;
  
  public static final int coui_full_page_statement_privacy_icon_color = 2131101015;
  
  public static final int coui_full_page_statement_privacy_icon_light_color = 2131101016;
  
  public static final int coui_full_page_statement_privacy_icon_light_dark_color = 2131101017;
  
  public static final int coui_text_button_color = 2131101317;
  
  /**
   * The dark text button id is 2131101319, two past 2131101317 for the base color, so this pair is
   * not adjacent the way the divider pair 2131101013 and 2131101014 is.
   */
  public static final int coui_text_button_dark_color = 2131101319;
  
  private R$color() {}
}
