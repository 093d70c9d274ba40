/*
 * String resource identifiers for the minus and plus content texts, as constant ints.
 */
package com.support.stepper;

public final class R$string {
    public static final int minus_content = 2131952901;
    public static final int plus_content = 2131953016;

    private R$string() {
    }
}
