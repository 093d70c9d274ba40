/*
 * Holds the int id of one attribute, which also appears in R$styleable.SearchHistoryView.
 */
package com.oplus.aimemory.business.search;

public final class R$attr {

  public static final int type = 0x7f0409b8;

  private R$attr() {}
}
