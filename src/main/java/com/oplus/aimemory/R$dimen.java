/*
 * Holds the integer resource identifier for the fab_margin dimension; never instantiated.
 */
package com.oplus.aimemory;

public final class R$dimen {
    public static final int fab_margin = 2131167087;

    private R$dimen() {
    }
}
