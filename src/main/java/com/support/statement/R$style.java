/*
 * Style resource identifiers; the full-page statement style and its Dark and Tiny variants take
 * consecutive ids 2132018467 to 2132018469.
 */
package com.support.statement;

public final class R$style {
  public static final int COUIComponentStatementTitleStyle = 2132017568;
  
  public static final int Widget_COUI_COUIFullPageStatement = 2132018467;
  
  public static final int Widget_COUI_COUIFullPageStatement_Dark = 2132018468;
  
  public static final int Widget_COUI_COUIFullPageStatement_Tiny = 2132018469;
  
  private R$style() {}
}
