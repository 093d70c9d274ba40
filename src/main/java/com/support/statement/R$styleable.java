/*
 * Attribute index tables for the statement widgets: each int[] lists attribute ids, and each int
 * constant gives the position of one attribute in that list.
 */
package com.support.statement;

public final class R$styleable {
  /**
   * This table holds no attribute ids, so no index constants go with it.
   */
  public static final int[] COUIComponentMaxHeightScrollView = new int[0];
  
  public static final int[] COUIFullPageStatement;
  
  public static final int COUIFullPageStatement_android_layout = 0;
  
  public static final int COUIFullPageStatement_appStatement = 1;
  
  public static final int COUIFullPageStatement_bottomButtonText = 2;
  
  public static final int COUIFullPageStatement_couiFullPageStatementDividerColor = 3;
  
  public static final int COUIFullPageStatement_couiFullPageStatementPrivacyIcon = 4;
  
  public static final int COUIFullPageStatement_couiFullPageStatementTextButtonColor = 5;
  
  public static final int COUIFullPageStatement_couiFullPageStatementTextColor = 6;
  
  public static final int COUIFullPageStatement_couiFullPageStatementTitleText = 7;
  
  public static final int COUIFullPageStatement_exitButtonText = 8;
  
  static {
    // Position i here matches the COUIFullPageStatement_* constant equal to i; for example, index
    // 2 holds 2130968772, R$attr.bottomButtonText. The ids ascend, so moving an entry breaks every
    // index after it.
    COUIFullPageStatement = new int[] { 
        16842994, 2130968684, 2130968772, 2130969275, 2130969276, 2130969278, 2130969279, 2130969280, 2130969935 };
  }
  
  private R$styleable() {}
}
