/*
 * Drawable resource identifiers for the stepper's minus and plus images. Each ic_ image also has a
 * _disable variant, and that variant has its own distinct identifier.
 */
package com.support.stepper;

public final class R$drawable {
    public static final int coui_stepper_minus = 2131231824;
    public static final int coui_stepper_plus = 2131231825;
    public static final int ic_minus_sign = 2131231983;
    public static final int ic_minus_sign_disable = 2131231984;
    public static final int ic_plus_sign = 2131231991;
    public static final int ic_plus_sign_disable = 2131231992;

    private R$drawable() {
    }
}
