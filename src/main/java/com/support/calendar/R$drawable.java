/*
 * Holds seven integer constants for calendar drawables, all initialized inline. Because of that,
 * readers embed the values at compile time and must be rebuilt if a number changes.
 */
package com.support.calendar;

public final class R$drawable {
    public static final int coui_calendar_arrow = 2131231604;
    public static final int coui_calendar_arrow_collapsed = 2131231605;
    public static final int coui_calendar_arrow_expanded = 2131231606;
    public static final int coui_canlendar_menu_bg = 2131231607;
    public static final int coui_date_picker_expand_icon_down = 2131231641;
    public static final int coui_ic_chevron_end = 2131231671;
    public static final int coui_ic_chevron_start = 2131231672;

    private R$drawable() {
    }
}
