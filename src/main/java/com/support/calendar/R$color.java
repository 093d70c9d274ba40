/*
 * Holds two inline integer constants that javac copies into each class that reads them.
 */
package com.support.calendar;

public final class R$color {
    public static final int calendar_picker_day_hint_color = 2131099880;
    public static final int coui_primary_text_inverse_when_activated_material_light = 2131101176;

    private R$color() {
    }
}
