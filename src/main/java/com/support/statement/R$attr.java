/*
 * Android attribute resource identifiers for the statement widgets, kept as compile-time int
 * constants in a final class whose private constructor blocks instantiation.
 */
package com.support.statement;

public final class R$attr {
  public static final int appStatement = 2130968684;
  
  public static final int bottomButtonText = 2130968772;
  
  public static final int couiFullPageStatementDividerColor = 2130969275;
  
  public static final int couiFullPageStatementPrivacyIcon = 2130969276;
  
  /**
   * couiFullPageStatementStyle (2130969277) is the only constant here absent from
   * R$styleable.COUIFullPageStatement, which lists the other eight.
   */
  public static final int couiFullPageStatementStyle = 2130969277;
  
  public static final int couiFullPageStatementTextButtonColor = 2130969278;
  
  public static final int couiFullPageStatementTextColor = 2130969279;
  
  public static final int couiFullPageStatementTitleText = 2130969280;
  
  public static final int exitButtonText = 2130969935;
  
  private R$attr() {}
}
