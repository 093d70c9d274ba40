/*
 * Holds fixed integer identifiers for a grid selector background in default, focus and pressed
 * forms, and for an expandable-list indicator.
 */
package com.support.listview;

public final class R$drawable {
   public static final int coui_grid_selector_background = 2131231668;
   public static final int coui_grid_selector_background_focus = 2131231669;
   public static final int coui_grid_selector_background_pressed = 2131231670;
   public static final int coui_list_expandable_indicator = 2131231701;

   private R$drawable() {
   }
}
