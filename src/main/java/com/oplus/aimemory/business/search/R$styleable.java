/*
 * SearchHistoryView holds attribute ids, and SearchHistoryView_type is index 0, where R$attr.type
 * sits.
 */
package com.oplus.aimemory.business.search;

public final class R$styleable {
  public static final int SearchHistoryView_type = 0;
  public static final int[] SearchHistoryView = {0x7f0409b8};

  private R$styleable() {}
}
