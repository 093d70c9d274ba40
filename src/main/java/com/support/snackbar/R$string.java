/*
 * Holds one string resource ID, for the notification close button's description.
 */
package com.support.snackbar;

public final class R$string {
  public static final int coui_notification_close_button_description = 0x7f1301e2;

  private R$string() {
  }
}
