/*
 * Integer IDs for string resources, held as compile-time constants that referencing classes copy
 * at build time. The twelve plain month constants and the twelve lunar_ ones carry separate IDs,
 * so choosing one set over the other selects different strings.
 */
package com.support.picker;

public final class R$string {
    public static final int afternoon = 2131951660;
    public static final int april = 2131951845;
    public static final int august = 2131951847;
    public static final int coui_day = 2131952073;
    public static final int coui_hour = 2131952074;
    /**
     * coui_hour and coui_hour_abbreviation are separate entries, 2131952074 and 2131952075, as are
     * the minute pair at 2131952094 and 2131952095.
     */
    public static final int coui_hour_abbreviation = 2131952075;
    public static final int coui_lunar_leap_string = 2131952092;
    public static final int coui_minute = 2131952094;
    public static final int coui_minute_abbreviation = 2131952095;
    public static final int coui_month = 2131952096;
    public static final int coui_time_picker_day = 2131952118;
    public static final int coui_time_picker_today = 2131952119;
    public static final int coui_year = 2131952154;
    public static final int december = 2131952156;
    public static final int februry = 2131952445;
    public static final int january = 2131952737;
    public static final int july = 2131952740;
    public static final int june = 2131952741;
    /**
     * Start of the twelve lunar_ constants, which rise in steps of one from 2131952762 to
     * 2131952773 in the alphabetical order of their names.
     */
    public static final int lunar_april = 2131952762;
    public static final int lunar_august = 2131952763;
    public static final int lunar_december = 2131952764;
    public static final int lunar_februry = 2131952765;
    public static final int lunar_january = 2131952766;
    public static final int lunar_july = 2131952767;
    public static final int lunar_june = 2131952768;
    public static final int lunar_march = 2131952769;
    public static final int lunar_may = 2131952770;
    public static final int lunar_november = 2131952771;
    public static final int lunar_october = 2131952772;
    public static final int lunar_september = 2131952773;
    public static final int march = 2131952821;
    public static final int may = 2131952844;
    public static final int morning = 2131952907;
    public static final int november = 2131952985;
    public static final int october = 2131952986;
    public static final int picker_talkback_tip = 2131953014;
    public static final int september = 2131953060;

    private R$string() {
    }
}
