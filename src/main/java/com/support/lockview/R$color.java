/*
 * Holds fixed integer identifiers for color resources of the lock pattern, the numeric keyboard
 * and the simple lock. Many entries come as a base name plus _dark and _light forms, and the lock
 * pattern also has a _launcher set, matching the Dark, Light and Launcher style variants in
 * R$style.
 */
package com.support.lockview;

public final class R$color {
   /**
    * Lock pattern colors cover dot, error, path and success, each in a base, _dark and _light
    * form.
    */
   public static final int coui_lock_pattern_dot_color = 2131101054;
   public static final int coui_lock_pattern_dot_dark_color = 2131101055;
   public static final int coui_lock_pattern_dot_light_color = 2131101056;
   public static final int coui_lock_pattern_error_color = 2131101057;
   public static final int coui_lock_pattern_error_dark_color = 2131101058;
   public static final int coui_lock_pattern_error_light_color = 2131101059;
   /**
    * The launcher set adds a gradient color that has no counterpart in the other lock pattern
    * sets.
    */
   public static final int coui_lock_pattern_launcher_dot_color = 2131101060;
   public static final int coui_lock_pattern_launcher_error_color = 2131101061;
   public static final int coui_lock_pattern_launcher_gradient_color = 2131101062;
   public static final int coui_lock_pattern_launcher_path_color = 2131101063;
   public static final int coui_lock_pattern_launcher_success_color = 2131101064;
   public static final int coui_lock_pattern_path_color = 2131101065;
   public static final int coui_lock_pattern_path_dark_color = 2131101066;
   public static final int coui_lock_pattern_path_light_color = 2131101067;
   public static final int coui_lock_pattern_success_color = 2131101068;
   public static final int coui_lock_pattern_success_dark_color = 2131101069;
   public static final int coui_lock_pattern_success_light_color = 2131101070;
   /**
    * Colors named with dark_ form their own numeric keyboard group, with base, _dark and _light
    * forms for the letter, line, number and number press colors, separate from the plain keyboard
    * colors further down.
    */
   public static final int coui_numeric_keyboard_dark_letter_color = 2131101091;
   public static final int coui_numeric_keyboard_dark_letter_dark_color = 2131101092;
   public static final int coui_numeric_keyboard_dark_letter_light_color = 2131101093;
   public static final int coui_numeric_keyboard_dark_line_color = 2131101094;
   public static final int coui_numeric_keyboard_dark_line_dark_color = 2131101095;
   public static final int coui_numeric_keyboard_dark_line_light_color = 2131101096;
   public static final int coui_numeric_keyboard_dark_number_color = 2131101097;
   public static final int coui_numeric_keyboard_dark_number_dark_color = 2131101098;
   public static final int coui_numeric_keyboard_dark_number_light_color = 2131101099;
   public static final int coui_numeric_keyboard_dark_number_press_color = 2131101100;
   public static final int coui_numeric_keyboard_dark_number_press_dark_color = 2131101101;
   public static final int coui_numeric_keyboard_dark_number_press_light_color = 2131101102;
   /**
    * Word text colors in this group are named differently: normal has a base and a _light form,
    * press only a _dark form.
    */
   public static final int coui_numeric_keyboard_dark_word_text_normal_color = 2131101103;
   public static final int coui_numeric_keyboard_dark_word_text_normal_light_color = 2131101104;
   public static final int coui_numeric_keyboard_dark_word_text_press_dark_color = 2131101105;
   /**
    * The plain numeric keyboard colors have one form each, with no _dark or _light variant.
    */
   public static final int coui_numeric_keyboard_letter_color = 2131101106;
   public static final int coui_numeric_keyboard_line_color = 2131101107;
   public static final int coui_numeric_keyboard_number_color = 2131101108;
   public static final int coui_numeric_keyboard_number_press_color = 2131101109;
   public static final int coui_numeric_keyboard_word_text_normal_color = 2131101110;
   public static final int coui_numeric_keyboard_word_text_press_color = 2131101111;
   /**
    * Simple lock icon colors come in filled and outlined pairs, each with _dark and _light forms,
    * plus transparent filled and outlined colors with one form each.
    */
   public static final int coui_simple_lock_filled_rectangle_icon_color = 2131101282;
   public static final int coui_simple_lock_filled_rectangle_icon_dark_color = 2131101283;
   public static final int coui_simple_lock_filled_rectangle_icon_light_color = 2131101284;
   public static final int coui_simple_lock_outlined_rectangle_icon_color = 2131101285;
   public static final int coui_simple_lock_outlined_rectangle_icon_dark_color = 2131101286;
   public static final int coui_simple_lock_outlined_rectangle_icon_light_color = 2131101287;
   public static final int coui_simple_lock_transparent_filled_rectangle_icon_color = 2131101288;
   public static final int coui_simple_lock_transparent_outlined_rectangle_icon_color = 2131101289;

   private R$color() {
   }
}
