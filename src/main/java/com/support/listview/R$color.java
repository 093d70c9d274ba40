/*
 * Holds fixed integer identifiers for three list color resources, covering pressed states and the
 * overscroll background.
 */
package com.support.listview;

public final class R$color {
   public static final int coui_list_color_pressed = 2131101037;
   public static final int coui_list_overscroll_background_color = 2131101040;
   public static final int coui_list_selector_color_pressed_dark = 2131101043;

   private R$color() {
   }
}
