/*
 * Holds identifiers for the chip close, collapse and expand icon drawables.
 */
package com.support.chip;

public final class R$drawable {
    public static final int ic_chip_close = 2131231945;
    public static final int ic_chip_collapse = 2131231946;
    public static final int ic_chip_expand = 2131231947;

    private R$drawable() {
    }
}
