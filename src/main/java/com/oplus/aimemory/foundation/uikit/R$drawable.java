/*
 * Holds the resource id of one drawable resource as a constant.
 */
package com.oplus.aimemory.foundation.uikit;

/**
 * drawable资源
 */
public final class R$drawable {
  private R$drawable() {
  }

  public static final int pop_up_window_bg = 2131232142;
}
