/*
 * Holds int identifiers for integer resources, not the integers themselves. The values rise
 * strictly from 2131427343 to 2131427364, and the class cannot be instantiated.
 */
package com.support.appcompat;

public final class R$integer {
   public static final int couiBlueIdentifier = 2131427343;
   public static final int couiGreenIdentifier = 2131427344;
   public static final int couiOrangeIdentifier = 2131427345;
   public static final int couiRedIdentifier = 2131427346;
   public static final int couiSkyBlueIdentifier = 2131427347;
   public static final int couiYellowIdentifier = 2131427348;
   /**
    * 2131427348 jumps to 2131427357 here, and 2131427358 is skipped next.
    */
   public static final int coui_backgroundDimAmount = 2131427357;
   public static final int coui_shadow_color_float_btn = 2131427359;
   public static final int coui_shadow_color_lv1 = 2131427360;
   public static final int coui_shadow_color_lv2 = 2131427361;
   public static final int coui_shadow_color_lv3 = 2131427362;
   public static final int coui_shadow_color_lv4 = 2131427363;
   public static final int coui_shadow_color_lv5 = 2131427364;

   private R$integer() {
   }
}
