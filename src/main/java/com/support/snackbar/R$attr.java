/*
 * Static resource IDs for snack bar attributes; all four appear in the same order in
 * R$styleable.COUISnackBar.
 */
package com.support.snackbar;

public final class R$attr {
  public static final int couiSnackBarIcon = 0x7f0403d6;

  public static final int defaultSnackBarContentText = 0x7f0404d2;

  public static final int isNotificationSnackBar = 0x7f04063d;

  public static final int snackBarDisappearTime = 0x7f04087d;

  private R$attr() {
  }
}
