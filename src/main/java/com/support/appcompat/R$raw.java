/*
 * Holds two raw resource identifiers, 2131886094 and 2131886095, as constants.
 */
package com.support.appcompat;

public final class R$raw {
   public static final int coui_switch_sound_off = 2131886094;
   public static final int coui_switch_sound_on = 2131886095;

   private R$raw() {
   }
}
