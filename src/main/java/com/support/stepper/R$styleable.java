/*
 * Maps the stepper's attributes to positions in the COUIStepperView array. Each index constant
 * names the slot where a TypedArray obtained with that array holds the attribute.
 */
package com.support.stepper;

public final class R$styleable {
    public static final int COUIStepperView_couiDefStep = 0;
    public static final int COUIStepperView_couiMaximum = 1;
    public static final int COUIStepperView_couiMinimum = 2;
    public static final int COUIStepperView_couiStepperMinusImage = 3;
    public static final int COUIStepperView_couiStepperPlusImage = 4;
    public static final int COUIStepperView_couiStepperTextStyle = 5;
    public static final int COUIStepperView_couiUnit = 6;
    /**
     * Entry order must match the index constants. For example, COUIStepperView_couiMaximum is 1,
     * and entry 1 is 2130969384, the value of R$attr.couiMaximum; reordering without renumbering
     * would read the wrong attribute.
     */
    public static final int[] COUIStepperView = {2130969236, 2130969384, 2130969388, 2130969562, 2130969563, 2130969565, 2130969717};

    private R$styleable() {
    }
}
