/*
 * Pairs the slide view attribute ID array with constants that index into it.
 */
package com.support.slideview;

public final class R$styleable {
  /**
   * The entries equal R$attr IDs in rising order, so COUISlideView[COUISlideView_slideTextColor]
   * is COUISlideView[3], which is R$attr.slideTextColor.
   */
  public static final int[] COUISlideView = { 0x7f04008c, 0x7f0404e6, 0x7f040647, 0x7f04087b, 0x7f04099b };

  public static final int COUISlideView_backgroundPadding = 0;

  public static final int COUISlideView_disableBackgroundAnimator = 1;

  public static final int COUISlideView_itemBackgroundColor = 2;

  public static final int COUISlideView_slideTextColor = 3;

  public static final int COUISlideView_touchAllRound = 4;

  private R$styleable() {
  }
}
