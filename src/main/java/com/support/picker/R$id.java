/*
 * Integer IDs for view identifiers, held as compile-time constants. Since every field is a plain
 * int, the compiler cannot tell one of these from an array or string ID that has a similar name.
 */
package com.support.picker;

public final class R$id {
    public static final int amPm = 2131361969;
    public static final int calendar = 2131362062;
    /**
     * Same name as R$array.coui_time_picker_ampm but a different value, 2131362206 against
     * 2130903057; passing the wrong one still compiles.
     */
    public static final int coui_time_picker_ampm = 2131362206;
    public static final int coui_time_picker_date = 2131362207;
    public static final int coui_time_picker_hour = 2131362208;
    public static final int coui_time_picker_minute = 2131362209;
    public static final int coui_timepicker_hour_text = 2131362210;
    public static final int coui_timepicker_minute_text = 2131362211;
    public static final int crisp = 2131362218;
    public static final int day = 2131362242;
    public static final int hour = 2131362455;
    public static final int left = 2131362601;
    public static final int middle = 2131362698;
    public static final int minute = 2131362703;
    public static final int month = 2131362704;
    public static final int pickers = 2131362829;
    public static final int right = 2131362913;
    public static final int soft = 2131363028;
    public static final int spinner = 2131363038;
    public static final int time_pickers = 2131363162;
    public static final int year = 2131363355;

    private R$id() {
    }
}
