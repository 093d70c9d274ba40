/*
 * Resource IDs of the snack bar layouts, an item layout and a show layout for both the
 * notification form and the regular form.
 */
package com.support.snackbar;

public final class R$layout {
  public static final int coui_notification_snack_bar_item = 0x7f0d009e;

  public static final int coui_notification_snack_bar_show_layout = 0x7f0d009f;

  public static final int coui_snack_bar_item = 0x7f0d00e5;

  public static final int coui_snack_bar_show_layout = 0x7f0d00e6;

  private R$layout() {
  }
}
