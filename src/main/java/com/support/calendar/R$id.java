/*
 * Holds named integer identifiers for calendar views. Most are literal compile-time constants,
 * while five are blank finals set in the static block.
 */
package com.support.calendar;

public final class R$id {
    public static final int animate_off = 2131361981;
    public static final int animate_on = 2131361982;
    /**
     * This is a blank final assigned below, so its value is read at run time when the class
     * initializes and cannot be used in a switch case.
     */
    public static final int animator;
    public static final int date_picker_day_picker = 2131362237;
    public static final int date_picker_header;
    public static final int date_picker_header_month = 2131362239;
    public static final int date_picker_header_month_layout = 2131362240;
    public static final int date_picker_year_picker = 2131362241;
    public static final int day_picker_view_pager = 2131362243;
    public static final int defaults_off = 2131362253;
    public static final int expand;
    public static final int month_view = 2131362711;
    public static final int next;
    public static final int off = 2131362775;
    public static final int on = 2131362776;
    public static final int prev;
    public static final int year_picker = 2131363356;

    static {
        // These assignments give the five blank finals their single required value.
        animator = 2131361986;
        date_picker_header = 2131362238;
        expand = 2131362349;
        next = 2131362756;
        prev = 2131362861;
    }

    private R$id() {
    }
}
