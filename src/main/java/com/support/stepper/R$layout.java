/*
 * Holds one layout resource identifier, the stepper view layout, as a constant int.
 */
package com.support.stepper;

public final class R$layout {
    public static final int coui_stepper_view = 2131558632;

    private R$layout() {
    }
}
