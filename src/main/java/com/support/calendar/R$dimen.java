/*
 * Holds named integer constants for the calendar picker's sizes and spacing. Some are literal
 * compile-time constants and others are blank finals filled in by the static block. The two kinds
 * differ in when a change reaches the code that reads them.
 */
package com.support.calendar;

public final class R$dimen {
    /**
     * This is a blank final, so reading classes fetch its value at class initialization rather
     * than compiling the number in. That also keeps it out of switch case labels.
     */
    public static final int calendar_picker_current_day_radius;
    public static final int calendar_picker_current_day_stroke_radius;
    public static final int calendar_picker_day_height;
    public static final int calendar_picker_day_min_col_padding;
    public static final int calendar_picker_day_of_week_height;
    public static final int calendar_picker_day_of_week_text_size;
    public static final int calendar_picker_day_text_size;
    public static final int calendar_picker_day_width;
    /**
     * This value is set inline, so it is a compile-time constant and is copied into readers'
     * bytecode.
     */
    public static final int calendar_picker_list_year_activated_label_size = 2131165468;
    public static final int calendar_picker_list_year_label_size = 2131165469;
    public static final int calendar_picker_max_width;
    public static final int calendar_picker_min_width = 2131165471;
    public static final int calendar_picker_month_height;
    public static final int calendar_picker_month_padding_start;
    public static final int calendar_picker_month_text_size;
    public static final int calendar_picker_padding_horizontal = 2131165475;
    public static final int calendar_picker_padding_top = 2131165476;
    public static final int calendar_picker_textinput_margin_left = 2131165477;
    public static final int calendar_picker_title_icon_size = 2131165478;
    public static final int coui_calendar_menu_bg_radius = 2131165709;

    static {
        // Every blank final above gets its only assignment here. A missing or doubled assignment
        // stops the class from compiling.
        calendar_picker_current_day_radius = 2131165460;
        calendar_picker_current_day_stroke_radius = 2131165461;
        calendar_picker_day_height = 2131165462;
        calendar_picker_day_min_col_padding = 2131165463;
        calendar_picker_day_of_week_height = 2131165464;
        calendar_picker_day_of_week_text_size = 2131165465;
        calendar_picker_day_text_size = 2131165466;
        calendar_picker_day_width = 2131165467;
        calendar_picker_max_width = 2131165470;
        calendar_picker_month_height = 2131165472;
        calendar_picker_month_padding_start = 2131165473;
        calendar_picker_month_text_size = 2131165474;
    }

    /**
     * Private, so the class is never instantiated.
     */
    private R$dimen() {
    }
}
