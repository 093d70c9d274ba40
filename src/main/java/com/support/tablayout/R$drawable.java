/*
 * Background drawable identifiers for the tab layout, a default and a _dark variant.
 */
package com.support.tablayout;

public final class R$drawable {
    public static final int coui_tablayout_bg = 2131231830;
    public static final int coui_tablayout_bg_dark = 2131231831;

    private R$drawable() {
    }
}
