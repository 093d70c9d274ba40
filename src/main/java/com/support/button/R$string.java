/*
 * Holds a single named integer constant, which is assigned in the static block.
 */
package com.support.button;

public final class R$string {
    public static final int loading_button_dots;

    static {
        loading_button_dots = 2131952752;
    }

    private R$string() {
    }
}
