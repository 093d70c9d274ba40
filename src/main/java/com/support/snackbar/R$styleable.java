/*
 * Pairs the snack bar attribute ID array with constants that index into it.
 */
package com.support.snackbar;

public final class R$styleable {
  /**
   * The entries equal R$attr IDs in order, so COUISnackBar[COUISnackBar_snackBarDisappearTime] is
   * COUISnackBar[3], which is R$attr.snackBarDisappearTime.
   */
  public static final int[] COUISnackBar = { 0x7f0403d6, 0x7f0404d2, 0x7f04063d, 0x7f04087d };

  public static final int COUISnackBar_couiSnackBarIcon = 0;

  public static final int COUISnackBar_defaultSnackBarContentText = 1;

  public static final int COUISnackBar_isNotificationSnackBar = 2;

  public static final int COUISnackBar_snackBarDisappearTime = 3;

  private R$styleable() {
  }
}
