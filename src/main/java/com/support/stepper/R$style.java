/*
 * Default style identifiers for the stepper view and its text, as constant ints.
 */
package com.support.stepper;

public final class R$style {
    public static final int COUIStepperViewDefStyle = 2132017660;
    public static final int COUIStepperViewTextDefStyle = 2132017661;

    private R$style() {
    }
}
