/*
 * Holds the id of one boolean resource for the seek bar.
 */
package com.support.seekbar;

public final class R$bool {
  public static final int is_seek_bar_support_progress_highlight = 2131034128;
  
  private R$bool() {}
}
