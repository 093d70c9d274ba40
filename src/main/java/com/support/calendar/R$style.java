/*
 * Holds three integer constants for calendar text appearance styles. All three are blank finals
 * assigned in the static block, so none can be a switch case label and readers fetch the values
 * when this class initializes.
 */
package com.support.calendar;

public final class R$style {
    public static final int TextAppearance_Material_Widget_Calendar_Day;
    public static final int TextAppearance_Material_Widget_Calendar_DayOfWeek;
    public static final int TextAppearance_Material_Widget_Calendar_Month;

    static {
        TextAppearance_Material_Widget_Calendar_Day = 2132018031;
        TextAppearance_Material_Widget_Calendar_DayOfWeek = 2132018032;
        TextAppearance_Material_Widget_Calendar_Month = 2132018033;
    }

    private R$style() {
    }
}
