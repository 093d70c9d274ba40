/*
 * Integer IDs for four style resources, held as constants in a class that cannot be instantiated.
 */
package com.support.picker;

public final class R$style {
    public static final int COUINumberPicker = 2132017592;
    public static final int COUINumberPicker_Dark = 2132017593;
    public static final int DatePickerStyle = 2132017691;
    public static final int TimePickerStyle = 2132018346;

    private R$style() {
    }
}
