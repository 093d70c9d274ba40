/*
 * Groups attribute IDs from R$attr into arrays and gives each array entry a named index constant,
 * so code holding one of these arrays can address an entry by name instead of by a bare position.
 * Each index constant equals the position of its attribute in the array named by its prefix, and
 * every array lists its IDs in ascending numeric order. Unlike the int constants, the arrays are
 * filled when the class initializes, from R$attr values that javac inlined at build time.
 */
package com.support.picker;

public final class R$styleable {
    /**
     * Indices 0 to 17 address COUIDatePicker: for example COUIDatePicker_endYear is 8 and
     * COUIDatePicker[8] is R$attr.endYear.
     */
    public static final int COUIDatePicker_beginYear = 0;
    public static final int COUIDatePicker_calendarSelectedTextColor = 1;
    public static final int COUIDatePicker_calendarTextColor = 2;
    public static final int COUIDatePicker_calendarViewShown = 3;
    public static final int COUIDatePicker_couiYearIgnorable = 4;
    public static final int COUIDatePicker_datePickerMode = 5;
    public static final int COUIDatePicker_dayOfWeekBackground = 6;
    public static final int COUIDatePicker_dayOfWeekTextAppearance = 7;
    public static final int COUIDatePicker_endYear = 8;
    public static final int COUIDatePicker_headerDayOfMonthTextAppearance = 9;
    public static final int COUIDatePicker_headerMonthTextAppearance = 10;
    public static final int COUIDatePicker_headerYearTextAppearance = 11;
    public static final int COUIDatePicker_internalLayout = 12;
    public static final int COUIDatePicker_maxDate = 13;
    public static final int COUIDatePicker_minDate = 14;
    public static final int COUIDatePicker_spinnerShown = 15;
    public static final int COUIDatePicker_yearListItemTextAppearance = 16;
    public static final int COUIDatePicker_yearListSelectorColor = 17;
    /**
     * The same attribute sits at index 4 in COUIDatePicker but at 0 here, so an index constant is
     * valid only with the array named by its prefix.
     */
    public static final int COUILunarDatePicker_couiYearIgnorable = 0;
    /**
     * Indices 0 to 25 cover all 26 entries of COUINumberPicker; to keep both the ascending order
     * and the index-to-position match, a new attribute goes at its sorted slot and every later
     * index rises by one.
     */
    public static final int COUINumberPicker_clipLength = 0;
    public static final int COUINumberPicker_couiFocusTextColor = 1;
    public static final int COUINumberPicker_couiIsDrawBackground = 2;
    public static final int COUINumberPicker_couiNOPickerPaddingLeft = 3;
    public static final int COUINumberPicker_couiNOPickerPaddingRight = 4;
    public static final int COUINumberPicker_couiNormalTextColor = 5;
    public static final int COUINumberPicker_couiPickerAdaptiveVibrator = 6;
    public static final int COUINumberPicker_couiPickerAlignPosition = 7;
    public static final int COUINumberPicker_couiPickerBackgroundColor = 8;
    public static final int COUINumberPicker_couiPickerDiffusion = 9;
    public static final int COUINumberPicker_couiPickerRowNumber = 10;
    public static final int COUINumberPicker_couiPickerTouchEffectInterval = 11;
    public static final int COUINumberPicker_couiPickerVerticalFading = 12;
    public static final int COUINumberPicker_couiPickerVisualWidth = 13;
    public static final int COUINumberPicker_couiVibrateLevel = 14;
    public static final int COUINumberPicker_endTextSize = 15;
    public static final int COUINumberPicker_focusTextSize = 16;
    public static final int COUINumberPicker_internalMaxHeight = 17;
    public static final int COUINumberPicker_internalMaxWidth = 18;
    public static final int COUINumberPicker_internalMinHeight = 19;
    public static final int COUINumberPicker_internalMinWidth = 20;
    public static final int COUINumberPicker_numberTextSize = 21;
    public static final int COUINumberPicker_offsetHeight = 22;
    public static final int COUINumberPicker_selectionDivider = 23;
    public static final int COUINumberPicker_selectionDividerHeight = 24;
    public static final int COUINumberPicker_startTextSize = 25;
    /**
     * Eighteen IDs in the same order as indices 0 to 17 above; couiYearIgnorable at position 4
     * lies between calendarViewShown (2130968818) and datePickerMode (2130969798).
     */
    public static final int[] COUIDatePicker = new int[]{R$attr.beginYear, R$attr.calendarSelectedTextColor, R$attr.calendarTextColor, R$attr.calendarViewShown, R$attr.couiYearIgnorable, R$attr.datePickerMode, R$attr.dayOfWeekBackground, R$attr.dayOfWeekTextAppearance, R$attr.endYear, R$attr.headerDayOfMonthTextAppearance, R$attr.headerMonthTextAppearance, R$attr.headerYearTextAppearance, R$attr.internalLayout, R$attr.maxDate, R$attr.minDate, R$attr.spinnerShown, R$attr.yearListItemTextAppearance, R$attr.yearListSelectorColor};
    public static final int[] COUILunarDatePicker = new int[]{R$attr.couiYearIgnorable};
    /**
     * Twenty-six IDs matching indices 0 to 25; for example couiVibrateLevel is 2130969752 at
     * position 14, just below endTextSize at 2130969914 in position 15.
     */
    public static final int[] COUINumberPicker = new int[]{R$attr.clipLength, R$attr.couiFocusTextColor, R$attr.couiIsDrawBackground, R$attr.couiNOPickerPaddingLeft, R$attr.couiNOPickerPaddingRight, R$attr.couiNormalTextColor, R$attr.couiPickerAdaptiveVibrator, R$attr.couiPickerAlignPosition, R$attr.couiPickerBackgroundColor, R$attr.couiPickerDiffusion, R$attr.couiPickerRowNumber, R$attr.couiPickerTouchEffectInterval, R$attr.couiPickerVerticalFading, R$attr.couiPickerVisualWidth, R$attr.couiVibrateLevel, R$attr.endTextSize, R$attr.focusTextSize, R$attr.internalMaxHeight, R$attr.internalMaxWidth, R$attr.internalMinHeight, R$attr.internalMinWidth, R$attr.numberTextSize, R$attr.offsetHeight, R$attr.selectionDivider, R$attr.selectionDividerHeight, R$attr.startTextSize};
    /**
     * This constant and the other index constants below each address the single entry of the
     * one-element array declared right after it.
     */
    public static final int COUIPickersCommonAttrs_couiPickersMaxWidth = 0;
    public static final int[] COUIPickersCommonAttrs = new int[]{R$attr.couiPickersMaxWidth};
    public static final int NumberPicker_solidColor = 0;
    public static final int[] NumberPicker = new int[]{R$attr.solidColor};
    public static final int TimePicker_couiTimePicker = 0;
    public static final int[] TimePicker = new int[]{R$attr.couiTimePicker};

    private R$styleable() {
    }
}
