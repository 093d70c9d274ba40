/*
 * Static resource IDs for snack bar drawables: the background, the notification close icon, a menu
 * item cover, and the cancel and save icons.
 */
package com.support.snackbar;

public final class R$drawable {
  /**
   * The cancel and save icons each have a base entry plus _normal and _disable entries, which
   * gives three IDs per icon.
   */
  public static final int coui_menu_ic_cancel = 0x7f0803e0;

  public static final int coui_menu_ic_cancel_disable = 0x7f0803e1;

  public static final int coui_menu_ic_cancel_normal = 0x7f0803e2;

  public static final int coui_menu_ic_save = 0x7f0803e5;

  public static final int coui_menu_ic_save_disable = 0x7f0803e6;

  public static final int coui_menu_ic_save_normal = 0x7f0803e7;

  public static final int coui_snack_bar_background = 0x7f080449;

  public static final int coui_support_menu_item_cover = 0x7f080452;

  public static final int notification_snackbar_close = 0x7f08057c;

  private R$drawable() {
  }
}
