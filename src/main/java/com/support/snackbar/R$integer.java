/*
 * Holds one integer resource ID, named for the maximum line count of the action text.
 */
package com.support.snackbar;

public final class R$integer {
  public static final int coui_snack_bar_action_text_max_lines = 0x7f0b0025;

  private R$integer() {
  }
}
