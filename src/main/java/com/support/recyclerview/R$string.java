/*
 * Holds the fast scroller's single string id, which is assigned at class initialisation.
 */
package com.support.recyclerview;

public final class R$string {
    public static final int fast_scroller_dots;

    static {
        fast_scroller_dots = 2131952443;
    }

    private R$string() {
    }
}
