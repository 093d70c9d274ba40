/*
 * Holds the stepper's single color resource identifier as a constant int.
 */
package com.support.stepper;

public final class R$color {
    public static final int coui_stepper_text_color_select = 2131101309;

    private R$color() {
    }
}
