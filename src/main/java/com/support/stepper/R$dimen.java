/*
 * Holds one dimension resource identifier, the stepper button size, as a constant int.
 */
package com.support.stepper;

public final class R$dimen {
    public static final int stepper_button_size = 2131168241;

    private R$dimen() {
    }
}
