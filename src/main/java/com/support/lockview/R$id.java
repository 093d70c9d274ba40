/*
 * Holds fixed integer identifiers for four view IDs, two of them named for press light and press
 * ripple.
 */
package com.support.lockview;

public final class R$id {
   public static final int four = 2131362386;
   public static final int pressLight = 2131362858;
   public static final int pressRipple = 2131362859;
   public static final int six = 2131363005;

   private R$id() {
   }
}
