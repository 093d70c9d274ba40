/*
 * Holds fixed integer identifiers for lock pattern and numeric keyboard dimension resources: view
 * sizes and paddings, alpha limits, vertical translation limits, text sizes and pattern dot sizes.
 */
package com.support.lockview;

public final class R$dimen {
   /**
    * Uses a color_ prefix, unlike the coui_ entries; coui_numeric_keyboard_max_translate_y is the
    * keyboard's matching translation limit.
    */
   public static final int color_lock_pattern_view_max_translate_y = 2131165505;
   public static final int coui_additional_pressable_area = 2131165544;
   /**
    * Outer circle alpha is kept as a dimension resource with a separate value for dark styles, and
    * the keyboard's circle alpha entries follow the same pair.
    */
   public static final int coui_lock_pattern_outer_circle_max_alpha = 2131166236;
   public static final int coui_lock_pattern_outer_circle_max_dark_alpha = 2131166237;
   public static final int coui_lock_pattern_view_height = 2131166238;
   public static final int coui_lock_pattern_view_horizontal_padding = 2131166239;
   public static final int coui_lock_pattern_view_vertical_padding = 2131166240;
   public static final int coui_lock_pattern_view_width = 2131166241;
   public static final int coui_number_keyboard_finish_text_size = 2131166313;
   public static final int coui_numeric_keyboard_dark_circle_max_alpha = 2131166338;
   public static final int coui_numeric_keyboard_dark_circle_max_dark_alpha = 2131166339;
   public static final int coui_numeric_keyboard_max_translate_y = 2131166340;
   public static final int coui_numeric_keyboard_number_offset_y = 2131166341;
   public static final int coui_numeric_keyboard_view_height = 2131166342;
   public static final int coui_numeric_keyboard_view_horizontal_padding = 2131166343;
   public static final int coui_numeric_keyboard_view_size = 2131166344;
   public static final int coui_numeric_keyboard_view_vertical_padding = 2131166345;
   public static final int coui_numeric_keyboard_view_width = 2131166346;
   public static final int coui_numeric_light_shader_radius = 2131166347;
   public static final int lock_pattern_dot_line_width = 2131167165;
   public static final int lock_pattern_dot_size = 2131167166;
   public static final int number_keyboard_number_size = 2131167890;

   private R$dimen() {
   }
}
