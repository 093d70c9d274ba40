/*
 * Constant identifiers for the stepper view's attributes. Seven of the eight reappear, in this
 * order, in R$styleable.COUIStepperView; couiStepperViewStyle has no slot there.
 */
package com.support.stepper;

public final class R$attr {
    public static final int couiDefStep = 2130969236;
    public static final int couiMaximum = 2130969384;
    public static final int couiMinimum = 2130969388;
    public static final int couiStepperMinusImage = 2130969562;
    public static final int couiStepperPlusImage = 2130969563;
    public static final int couiStepperTextStyle = 2130969565;
    public static final int couiStepperViewStyle = 2130969566;
    public static final int couiUnit = 2130969717;

    private R$attr() {
    }
}
