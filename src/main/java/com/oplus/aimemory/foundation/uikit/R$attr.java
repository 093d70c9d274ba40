/*
 * Resource ids for custom attributes. R$styleable repeats these ids in arrays for reading them
 * from XML.
 */
package com.oplus.aimemory.foundation.uikit;

/**
 * attr资源
 */
public final class R$attr {
  private R$attr() {
  }

  public static final int animateSpeed = 2130968678;

  public static final int isNeedMarkdown = 2130970171;

  public static final int markdownStyle = 2130970381;

  public static final int spanDetail = 2130970755;
}
