/*
 * Gives the two named color resources fixed int identifiers, held as compile-time constants.
 */
package com.oplus.aimemory.business.settings;

public final class R$color {
    public static final int toolbar_background_color = 2131102343;
    public static final int window_background_color = 2131102367;

    private R$color() {
    }
}
