/*
 * Holds integer identifiers for drawable resources: lock pattern circles, number keyboard circles
 * and delete icons, and simple lock rectangle icons. Two fields are assigned in the static
 * initializer instead of inline, so they are not compile-time constants and other classes read
 * them when this class initializes rather than having the values built in.
 */
package com.support.lockview;

public final class R$drawable {
   public static final int coui_lock_pattern_inner_circle = 2131231708;
   public static final int coui_lock_pattern_outer_circle = 2131231709;
   /**
    * Left blank here and set in the static initializer below, together with
    * ic_coui_number_keyboard_launhcer_delete; a static final field must be assigned exactly once
    * before initialization ends.
    */
   public static final int coui_number_keyboard_blur_circle;
   public static final int coui_number_keyboard_delete = 2131231723;
   public static final int coui_number_keyboard_normal_circle = 2131231724;
   public static final int coui_simple_lock_filled_rectangle_icon = 2131231807;
   public static final int coui_simple_lock_filled_rectangle_icon_dark = 2131231808;
   public static final int coui_simple_lock_outlined_rectangle_icon = 2131231809;
   public static final int coui_simple_lock_outlined_rectangle_icon_dark = 2131231810;
   public static final int coui_simple_lock_transparent_filled_rectangle_icon = 2131231811;
   public static final int coui_simple_lock_transparent_outlined_rectangle_icon = 2131231812;
   public static final int ic_coui_number_keyboard_launhcer_delete;
   public static final int ic_coui_number_keyboard_setting_delete = 2131231954;

   private R$drawable() {
   }

   static {
      coui_number_keyboard_blur_circle = 2131231722;
      ic_coui_number_keyboard_launhcer_delete = 2131231953;
   }
}
