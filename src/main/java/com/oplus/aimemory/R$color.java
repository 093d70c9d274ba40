/*
 * Holds integer resource identifiers for the app's three color resources.
 */
package com.oplus.aimemory;

public final class R$color {
    public static final int black = 2131099864;
    public static final int white = 2131102366;
    public static final int window_background_color = 2131102367;

    private R$color() {
    }
}
