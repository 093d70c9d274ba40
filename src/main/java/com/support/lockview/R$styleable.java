/*
 * Describes the attribute sets of three widgets: each int array lists that widget's attribute
 * identifiers from R$attr in ascending order, and each index constant gives one attribute's
 * position in its widget's array. Index constants restart at 0 for each widget, so an index is
 * only valid with its own array.
 */
package com.support.lockview;

public final class R$styleable {
   /**
    * Indices 0 to 4 match the five entries of the COUILockPatternView array in order, from
    * couiErrorColor to couiSuccessColor.
    */
   public static final int COUILockPatternView_couiErrorColor = 0;
   public static final int COUILockPatternView_couiOuterCircleMaxAlpha = 1;
   public static final int COUILockPatternView_couiPathColor = 2;
   public static final int COUILockPatternView_couiRegularColor = 3;
   public static final int COUILockPatternView_couiSuccessColor = 4;
   /**
    * Indices 0 to 18 cover all nineteen entries of the COUINumericKeyboard array; for example
    * index 13, couiPressEffect, is the value 2130969444 both in R$attr and at that slot of the
    * array.
    */
   public static final int COUINumericKeyboard_couiCircleMaxAlpha = 0;
   public static final int COUINumericKeyboard_couiDiameter = 1;
   public static final int COUINumericKeyboard_couiKeyboardBg = 2;
   public static final int COUINumericKeyboard_couiKeyboardDelete = 3;
   public static final int COUINumericKeyboard_couiLetterColor = 4;
   public static final int COUINumericKeyboard_couiLevelSpace = 5;
   public static final int COUINumericKeyboard_couiLineColor = 6;
   public static final int COUINumericKeyboard_couiLineWidth = 7;
   public static final int COUINumericKeyboard_couiNumPressColor = 8;
   public static final int COUINumericKeyboard_couiNumberBackgroundColor = 9;
   public static final int COUINumericKeyboard_couiNumberColor = 10;
   public static final int COUINumericKeyboard_couiNumberOffsetY = 11;
   public static final int COUINumericKeyboard_couiNumberTextSize = 12;
   public static final int COUINumericKeyboard_couiPressEffect = 13;
   public static final int COUINumericKeyboard_couiSetCustomTypeface = 14;
   public static final int COUINumericKeyboard_couiSideBackgroundColor = 15;
   public static final int COUINumericKeyboard_couiVerticalSpace = 16;
   public static final int COUINumericKeyboard_couiWordTextNormalColor = 17;
   public static final int COUINumericKeyboard_couiWordTextPressColor = 18;
   /**
    * Indices 0 to 3 match the COUISimpleLock array, from couiCircleNum to couiRectanglePadding.
    */
   public static final int COUISimpleLock_couiCircleNum = 0;
   public static final int COUISimpleLock_couiFilledRectangleIconDrawable = 1;
   public static final int COUISimpleLock_couiOutLinedRectangleIconDrawable = 2;
   public static final int COUISimpleLock_couiRectanglePadding = 3;
   /**
    * Inserting an attribute in the middle of an array shifts every later index constant, so an
    * array and its constants must change together.
    */
   public static final int[] COUILockPatternView = new int[]{2130969269, 2130969412, 2130969418, 2130969455, 2130969570};
   public static final int[] COUINumericKeyboard = new int[]{2130969111, 2130969241, 2130969345, 2130969346, 2130969350, 2130969351, 2130969353, 2130969354, 2130969404, 2130969405, 2130969406, 2130969407, 2130969409, 2130969444, 2130969538, 2130969547, 2130969751, 2130969753, 2130969754};
   public static final int[] COUISimpleLock = new int[]{2130969112, 2130969270, 2130969411, 2130969452};

   private R$styleable() {
   }
}
