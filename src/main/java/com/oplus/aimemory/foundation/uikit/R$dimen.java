/*
 * Holds the resource id of one dimension resource as a constant.
 */
package com.oplus.aimemory.foundation.uikit;

/**
 * dimen资源
 */
public final class R$dimen {
  private R$dimen() {
  }

  public static final int coui_shadow_elevation_four = 2131166613;
}
