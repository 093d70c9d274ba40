/*
 * Holds five inline integer constants for calendar picker strings. Each one is a compile-time
 * constant that reading classes copy in, so changing one requires rebuilding them.
 */
package com.support.calendar;

public final class R$string {
    public static final int calendar_picker_day_of_week_typeface = 2131951883;
    public static final int calendar_picker_day_typeface = 2131951884;
    public static final int calendar_picker_month_typeface = 2131951885;
    public static final int calendar_picker_next_content = 2131951886;
    public static final int calendar_picker_prev_content = 2131951887;

    private R$string() {
    }
}
