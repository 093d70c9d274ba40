/*
 * Holds three integer constants initialized inline, so any class that reads them compiles in the
 * literal values.
 */
package com.support.calendar;

public final class R$anim {
    public static final int coui_calendar_picker_fade_in_material = 2130772020;
    public static final int coui_calendar_picker_fade_out_material = 2130772021;
    public static final int coui_fade_out_interpolator = 2130772041;

    private R$anim() {
    }
}
