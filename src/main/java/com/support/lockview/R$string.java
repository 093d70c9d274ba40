/*
 * Holds fixed integer identifiers for string resources of the number keyboard, the simple lock and
 * the lock pattern, plus one named ttf_path.
 */
package com.support.lockview;

public final class R$string {
   public static final int coui_number_keyboard_delete = 2131952099;
   public static final int coui_numeric_keyboard_sure = 2131952100;
   public static final int coui_simple_lock_access_description = 2131952115;
   /**
    * The lockscreen_access_pattern entries cover the pattern area, an added cell, clearing,
    * detection and start, one string each.
    */
   public static final int lockscreen_access_pattern_area = 2131952753;
   public static final int lockscreen_access_pattern_cell_added_verbose = 2131952754;
   public static final int lockscreen_access_pattern_cleared = 2131952755;
   public static final int lockscreen_access_pattern_detected = 2131952756;
   public static final int lockscreen_access_pattern_start = 2131952757;
   public static final int ttf_path = 2131953335;

   private R$string() {
   }
}
