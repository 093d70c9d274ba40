/*
 * Integer IDs for attribute resources, held as compile-time constants that javac copies into every
 * class reading them, so a changed value reaches those classes only when they are recompiled. The
 * declared values rise strictly in declaration order. R$styleable builds its arrays from most of
 * these fields.
 */
package com.support.picker;

public final class R$attr {
    public static final int beginYear = 2130968746;
    public static final int calendarSelectedTextColor = 2130968816;
    public static final int calendarTextColor = 2130968817;
    public static final int calendarViewShown = 2130968818;
    public static final int clipLength = 2130968906;
    /**
     * One of only four attributes here that no R$styleable array lists; the others are
     * couiNumberPickerStyle, couiTimePickerStyle and numberPickerStyle.
     */
    public static final int couiDatePickerStyle = 2130969235;
    public static final int couiFocusTextColor = 2130969274;
    public static final int couiIsDrawBackground = 2130969334;
    public static final int couiNOPickerPaddingLeft = 2130969389;
    public static final int couiNOPickerPaddingRight = 2130969390;
    public static final int couiNormalTextColor = 2130969403;
    public static final int couiNumberPickerStyle = 2130969408;
    public static final int couiPickerAdaptiveVibrator = 2130969419;
    public static final int couiPickerAlignPosition = 2130969420;
    public static final int couiPickerBackgroundColor = 2130969421;
    public static final int couiPickerDiffusion = 2130969422;
    public static final int couiPickerRowNumber = 2130969423;
    public static final int couiPickerTouchEffectInterval = 2130969424;
    public static final int couiPickerVerticalFading = 2130969425;
    public static final int couiPickerVisualWidth = 2130969426;
    /**
     * Sole entry of R$styleable.COUIPickersCommonAttrs, read there at index 0.
     */
    public static final int couiPickersMaxWidth = 2130969427;
    /**
     * Sole entry of R$styleable.TimePicker; distinct from couiTimePickerStyle below, which no
     * array lists.
     */
    public static final int couiTimePicker = 2130969673;
    public static final int couiTimePickerStyle = 2130969674;
    public static final int couiVibrateLevel = 2130969752;
    /**
     * Listed in two R$styleable arrays at different positions: index 4 in COUIDatePicker and index
     * 0 in COUILunarDatePicker.
     */
    public static final int couiYearIgnorable = 2130969755;
    public static final int datePickerMode = 2130969798;
    public static final int dayOfWeekBackground = 2130969800;
    public static final int dayOfWeekTextAppearance = 2130969801;
    public static final int endTextSize = 2130969914;
    public static final int endYear = 2130969915;
    public static final int focusTextSize = 2130970024;
    public static final int headerDayOfMonthTextAppearance = 2130970072;
    public static final int headerMonthTextAppearance = 2130970074;
    public static final int headerYearTextAppearance = 2130970075;
    public static final int internalLayout = 2130970149;
    /**
     * These four IDs run 2130970150 to 2130970153, so R$styleable.COUINumberPicker holds them at
     * indices 17 to 20 in this same order.
     */
    public static final int internalMaxHeight = 2130970150;
    public static final int internalMaxWidth = 2130970151;
    public static final int internalMinHeight = 2130970152;
    public static final int internalMinWidth = 2130970153;
    public static final int maxDate = 2130970433;
    public static final int minDate = 2130970455;
    public static final int numberPickerStyle = 2130970536;
    public static final int numberTextSize = 2130970537;
    public static final int offsetHeight = 2130970540;
    public static final int selectionDivider = 2130970692;
    public static final int selectionDividerHeight = 2130970693;
    /**
     * Sole entry of R$styleable.NumberPicker, an array separate from the larger COUINumberPicker.
     */
    public static final int solidColor = 2130970753;
    public static final int spinnerShown = 2130970759;
    public static final int startTextSize = 2130970783;
    public static final int yearListItemTextAppearance = 2130971114;
    public static final int yearListSelectorColor = 2130971115;

    private R$attr() {
    }
}
