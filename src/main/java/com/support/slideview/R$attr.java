/*
 * Static resource IDs for slide view attributes; five of these six reappear in
 * R$styleable.COUISlideView, but couiSlideView does not.
 */
package com.support.slideview;

public final class R$attr {
  public static final int backgroundPadding = 0x7f04008c;

  public static final int couiSlideView = 0x7f0403d0;

  public static final int disableBackgroundAnimator = 0x7f0404e6;

  public static final int itemBackgroundColor = 0x7f040647;

  public static final int slideTextColor = 0x7f04087b;

  public static final int touchAllRound = 0x7f04099b;

  private R$attr() {
  }
}
