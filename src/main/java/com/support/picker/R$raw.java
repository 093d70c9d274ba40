/*
 * Holds the single integer ID of one raw resource.
 */
package com.support.picker;

public final class R$raw {
    public static final int coui_numberpicker_click = 2131886093;

    private R$raw() {
    }
}
