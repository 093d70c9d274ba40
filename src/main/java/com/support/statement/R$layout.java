/*
 * Layout resource identifiers for the full-page and fixed statement screens, the privacy checkbox,
 * and list and content items.
 */
package com.support.statement;

public final class R$layout {
  public static final int coui_component_full_page_function_privacy = 2131558510;
  
  /**
   * Variants sit one id after their base, as with_protocol 2131558511 does with its small_land
   * form 2131558512, and coui_full_page_statement 2131558536 does with its tiny form 2131558537.
   */
  public static final int coui_component_full_page_statement_with_protocol = 2131558511;
  
  public static final int coui_component_full_page_statement_with_protocol_small_land = 2131558512;
  
  public static final int coui_component_layout_privacy_checkbox = 2131558514;
  
  public static final int coui_component_statement_content_item = 2131558524;
  
  public static final int coui_component_statement_list_item = 2131558525;
  
  public static final int coui_component_statement_with_protocol_fixed = 2131558526;
  
  public static final int coui_component_statement_with_protocol_fixed_tiny = 2131558527;
  
  public static final int coui_full_page_statement = 2131558536;
  
  public static final int coui_full_page_statement_tiny = 2131558537;
  
  private R$layout() {}
}
