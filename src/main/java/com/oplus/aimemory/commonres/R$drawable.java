/*
 * Holds one resource ID constant, main_icon_empty, in a class that cannot be instantiated.
 */
package com.oplus.aimemory.commonres;

public final class R$drawable {
    public static final int main_icon_empty = 2131232051;

    private R$drawable() {
    }
}
