/*
 * Holds fixed integer identifiers for widget styles of the lock pattern view, numeric keyboard and
 * simple lock, each with a base style and named variants such as Dark, Light, Launcher and
 * Transparent.
 */
package com.support.lockview;

public final class R$style {
   public static final int Widget_COUI_COUILockPatternView = 2132018482;
   public static final int Widget_COUI_COUILockPatternView_Dark = 2132018483;
   public static final int Widget_COUI_COUILockPatternView_Launcher = 2132018484;
   public static final int Widget_COUI_COUILockPatternView_Light = 2132018485;
   public static final int Widget_COUI_COUINumericKeyboard = 2132018498;
   public static final int Widget_COUI_COUINumericKeyboard_Dark = 2132018499;
   /**
    * The numeric keyboard's Dark style has its own nested Dark and Light variants, one level
    * deeper than the other widgets' variants.
    */
   public static final int Widget_COUI_COUINumericKeyboard_Dark_Dark = 2132018500;
   public static final int Widget_COUI_COUINumericKeyboard_Dark_Light = 2132018501;
   public static final int Widget_COUI_COUINumericKeyboard_Launcher = 2132018502;
   public static final int Widget_COUI_COUISimpleLock = 2132018510;
   public static final int Widget_COUI_COUISimpleLock_Dark = 2132018511;
   public static final int Widget_COUI_COUISimpleLock_Transparent = 2132018512;

   private R$style() {
   }
}
