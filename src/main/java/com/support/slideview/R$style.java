/*
 * Resource IDs of the base COUISlideView style and its Dark variant.
 */
package com.support.slideview;

public final class R$style {
  public static final int COUISlideView = 0x7f1401f7;

  public static final int COUISlideView_Dark = 0x7f1401f8;

  private R$style() {
  }
}
