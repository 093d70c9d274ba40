/*
 * Holds the fixed integer identifier of a single integer resource named
 * font_variation_default_plus.
 */
package com.support.lockview;

public final class R$integer {
   public static final int font_variation_default_plus = 2131427370;

   private R$integer() {
   }
}
