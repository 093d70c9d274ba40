/*
 * Holds the resource id of one color resource as a constant.
 */
package com.oplus.aimemory.foundation.uikit;

/**
 * color资源
 */
public final class R$color {
  private R$color() {
  }

  public static final int coui_popup_outline_spot_shadow_color = 2131101155;
}
