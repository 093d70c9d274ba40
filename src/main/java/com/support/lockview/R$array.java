/*
 * Holds the fixed integer identifier of a single array resource named for the number keyboard
 * letters.
 */
package com.support.lockview;

public final class R$array {
   public static final int coui_number_keyboard_letters = 2130903046;

   private R$array() {
   }
}
