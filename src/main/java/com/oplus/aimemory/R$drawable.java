/*
 * Integer resource identifiers for the two launcher icon drawable layers.
 */
package com.oplus.aimemory;

public final class R$drawable {
    public static final int ic_launcher_background = 2131231970;
    public static final int ic_launcher_foreground = 2131231971;

    private R$drawable() {
    }
}
