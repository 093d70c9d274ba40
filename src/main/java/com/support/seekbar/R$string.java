/*
 * Holds the id of one string resource, the seek bar role description.
 */
package com.support.seekbar;

public final class R$string {
  public static final int coui_seek_bar_role_description = 2131952113;
  
  private R$string() {}
}
