/*
 * View identifiers for the stepper's minus, plus and indicator views.
 */
package com.support.stepper;

public final class R$id {
    public static final int indicator = 2131362507;
    public static final int minus = 2131362702;
    public static final int plus = 2131362832;

    private R$id() {
    }
}
