/*
 * Holds the resource id of one layout, as passed to a LayoutInflater.
 */
package com.oplus.aimemory.foundation.uikit;

/**
 * layout资源
 */
public final class R$layout {
  private R$layout() {
  }

  public static final int pop_operate = 2131558869;
}
