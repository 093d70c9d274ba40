/*
 * Static view IDs for the snack bar layouts; each is passed to findViewById on an inflated layout
 * to reach that view.
 */
package com.support.snackbar;

public final class R$id {
  /**
   * Notification snack bar views carry notification in their names and are separate from the
   * regular snack bar's icon, action and content views.
   */
  public static final int bt_notification_snack_bar = 0x7f0a00f6;

  public static final int iv_notification_snack_bar_close = 0x7f0a0301;

  public static final int iv_notification_snack_bar_icon = 0x7f0a0302;

  public static final int iv_snack_bar_icon = 0x7f0a0307;

  public static final int notification_snack_bar_text_layout = 0x7f0a03d3;

  public static final int snack_bar = 0x7f0a04cf;

  public static final int tv_snack_bar_action = 0x7f0a05c6;

  public static final int tv_snack_bar_content = 0x7f0a05c7;

  public static final int tv_snack_bar_sub_content = 0x7f0a05c8;

  private R$id() {
  }
}
