/*
 * Holds fixed integer identifiers for the custom attributes of the lock pattern view, the numeric
 * keyboard and the simple lock, plus one style attribute per widget. The widget attributes
 * reappear in R$styleable of this package, grouped per widget into arrays whose index constants
 * give each attribute's slot.
 */
package com.support.lockview;

public final class R$attr {
   /**
    * couiCircleMaxAlpha is slot 0 of the numeric keyboard array, while couiCircleNum right after
    * it is slot 0 of the simple lock array.
    */
   public static final int couiCircleMaxAlpha = 2130969111;
   public static final int couiCircleNum = 2130969112;
   public static final int couiDiameter = 2130969241;
   public static final int couiErrorColor = 2130969269;
   public static final int couiFilledRectangleIconDrawable = 2130969270;
   public static final int couiKeyboardBg = 2130969345;
   public static final int couiKeyboardDelete = 2130969346;
   public static final int couiLetterColor = 2130969350;
   public static final int couiLevelSpace = 2130969351;
   public static final int couiLineColor = 2130969353;
   public static final int couiLineWidth = 2130969354;
   /**
    * This value, like couiNumericKeyboardStyle and couiSimpleLockStyle, appears in none of the
    * R$styleable arrays.
    */
   public static final int couiLockPatternViewStyle = 2130969368;
   public static final int couiNumPressColor = 2130969404;
   public static final int couiNumberBackgroundColor = 2130969405;
   public static final int couiNumberColor = 2130969406;
   public static final int couiNumberOffsetY = 2130969407;
   public static final int couiNumberTextSize = 2130969409;
   public static final int couiNumericKeyboardStyle = 2130969410;
   public static final int couiOutLinedRectangleIconDrawable = 2130969411;
   public static final int couiOuterCircleMaxAlpha = 2130969412;
   public static final int couiPathColor = 2130969418;
   public static final int couiPressEffect = 2130969444;
   public static final int couiRectanglePadding = 2130969452;
   public static final int couiRegularColor = 2130969455;
   public static final int couiSetCustomTypeface = 2130969538;
   public static final int couiSideBackgroundColor = 2130969547;
   public static final int couiSimpleLockFilledRectangleIconColor = 2130969548;
   public static final int couiSimpleLockOutlinedRectangleIconColor = 2130969549;
   public static final int couiSimpleLockStyle = 2130969550;
   public static final int couiSuccessColor = 2130969570;
   public static final int couiVerticalSpace = 2130969751;
   public static final int couiWordTextNormalColor = 2130969753;
   public static final int couiWordTextPressColor = 2130969754;

   private R$attr() {
   }
}
