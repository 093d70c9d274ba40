/*
 * Pairs arrays of attribute identifiers with index constants that name a slot in those arrays, so
 * code can pick one attribute by position. Each index is meaningful only against the array whose
 * name forms its prefix. The arrays are built when the class loads.
 */
package com.support.calendar;

public final class R$styleable {
    /**
     * Indices 0 through 15 cover all 16 slots of the COUICalendarPicker array below. For example,
     * index 7 selects 16843596, the eighth element. Reordering that array without renumbering
     * these constants would make each name read the wrong slot.
     */
    public static final int COUICalendarPicker_android_calendarViewShown = 7;
    public static final int COUICalendarPicker_android_datePickerMode = 15;
    public static final int COUICalendarPicker_android_dayOfWeekBackground = 8;
    public static final int COUICalendarPicker_android_dayOfWeekTextAppearance = 9;
    public static final int COUICalendarPicker_android_endYear = 2;
    public static final int COUICalendarPicker_android_firstDayOfWeek = 3;
    public static final int COUICalendarPicker_android_headerBackground = 0;
    public static final int COUICalendarPicker_android_headerDayOfMonthTextAppearance = 11;
    public static final int COUICalendarPicker_android_headerMonthTextAppearance = 10;
    public static final int COUICalendarPicker_android_headerYearTextAppearance = 12;
    public static final int COUICalendarPicker_android_maxDate = 5;
    public static final int COUICalendarPicker_android_minDate = 4;
    public static final int COUICalendarPicker_android_spinnersShown = 6;
    public static final int COUICalendarPicker_android_startYear = 1;
    public static final int COUICalendarPicker_android_yearListItemTextAppearance = 13;
    public static final int COUICalendarPicker_android_yearListSelectorColor = 14;
    /**
     * These three index the three-element COUICalendarView array. Its values 16843581, 16843583
     * and 16843584 also sit at slots 3, 4 and 5 of COUICalendarPicker, which matches the Picker
     * constants with the same suffixes being 3, 4 and 5.
     */
    public static final int COUICalendarView_android_firstDayOfWeek = 0;
    public static final int COUICalendarView_android_maxDate = 2;
    public static final int COUICalendarView_android_minDate = 1;
    /**
     * In each of the three arrays here, the element values appear in ascending order.
     */
    public static final int[] COUICalendarPicker = {16843055, 16843132, 16843133, 16843581, 16843583, 16843584, 16843595, 16843596, 16843924, 16843925, 16843926, 16843927, 16843928, 16843929, 16843930, 16843955};
    public static final int[] COUICalendarView = {16843581, 16843583, 16843584};
    /**
     * Indices 0 through 9 match the ten slots of ViewDrawableStatesCompat one to one. For example,
     * state_pressed is 4, which selects 16842919.
     */
    public static final int ViewDrawableStatesCompat_android_state_accelerated = 6;
    public static final int ViewDrawableStatesCompat_android_state_activated = 5;
    public static final int ViewDrawableStatesCompat_android_state_drag_can_accept = 8;
    public static final int ViewDrawableStatesCompat_android_state_drag_hovered = 9;
    public static final int ViewDrawableStatesCompat_android_state_enabled = 2;
    public static final int ViewDrawableStatesCompat_android_state_focused = 0;
    public static final int ViewDrawableStatesCompat_android_state_hovered = 7;
    public static final int ViewDrawableStatesCompat_android_state_pressed = 4;
    public static final int ViewDrawableStatesCompat_android_state_selected = 3;
    public static final int ViewDrawableStatesCompat_android_state_window_focused = 1;
    public static final int[] ViewDrawableStatesCompat = {16842908, 16842909, 16842910, 16842913, 16842919, 16843518, 16843547, 16843623, 16843624, 16843625};

    /**
     * Private, so no instance can exist.
     */
    private R$styleable() {
    }
}
