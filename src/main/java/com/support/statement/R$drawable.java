/*
 * Two drawable resource identifiers with consecutive ids, in a non-instantiable class.
 */
package com.support.statement;

public final class R$drawable {
  public static final int coui_panel_land_scroll_bar_shape = 2131231734;
  
  public static final int coui_panel_land_scroll_bar_thumb = 2131231735;
  
  private R$drawable() {}
}
