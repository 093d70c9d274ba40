/*
 * Holds integer constants for calendar layouts. Two are inline literals; the other four are blank
 * finals assigned in the static block, so readers get those four when this class initializes
 * rather than at compile time.
 */
package com.support.calendar;

public final class R$layout {
    public static final int coui_calendar_picker_content_material;
    public static final int coui_calendar_picker_header_material = 2131558486;
    public static final int coui_calendar_picker_material;
    public static final int coui_calendar_picker_month_item_material;
    public static final int coui_calendar_picker_view_animator_material = 2131558489;
    public static final int coui_year_label_text_view;

    static {
        coui_calendar_picker_content_material = 2131558485;
        coui_calendar_picker_material = 2131558487;
        coui_calendar_picker_month_item_material = 2131558488;
        coui_year_label_text_view = 2131558648;
    }

    private R$layout() {
    }
}
