/*
 * Static resource IDs for snack bar and support menu colors; the ints are handles, and the actual
 * colors come from resources at run time.
 */
package com.support.snackbar;

public final class R$color {
  public static final int coui_menu_icon_color = 0x7f060592;

  /**
   * The action text color, selector, enable and disable entries each have their own ID, and
   * nothing in this class links them to one another.
   */
  public static final int coui_snack_bar_action_text_color = 0x7f060671;

  public static final int coui_snack_bar_action_text_disable = 0x7f060672;

  public static final int coui_snack_bar_action_text_enable = 0x7f060673;

  public static final int coui_snack_bar_action_text_selector = 0x7f060674;

  public static final int coui_snack_bar_background = 0x7f060675;

  public static final int coui_snack_bar_background_color = 0x7f060676;

  public static final int coui_snack_bar_background_shadow_color = 0x7f060677;

  public static final int coui_support_menu_textcolor_normal = 0x7f06067f;

  public static final int coui_support_menu_textcolor_select = 0x7f060680;

  public static final int icon_tint = 0x7f060723;

  private R$color() {
  }
}
