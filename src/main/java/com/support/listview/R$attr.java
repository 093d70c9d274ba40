/*
 * Holds integer identifiers for three scrollbar attributes, assigned in a static initializer
 * instead of inline, so they are not compile-time constants and other classes read them when this
 * class initializes.
 */
package com.support.listview;

public final class R$attr {
   public static final int couiScrollbarSize;
   public static final int couiScrollbarThumbVertical;
   public static final int couiScrollbars;

   private R$attr() {
   }

   static {
      couiScrollbarSize = 2130969484;
      couiScrollbarThumbVertical = 2130969485;
      couiScrollbars = 2130969486;
   }
}
