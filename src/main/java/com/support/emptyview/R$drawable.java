/*
 * Holds one drawable resource id, for the empty view's vertical handle.
 */
package com.support.emptyview;

public final class R$drawable {
    public static final int coui_emptyview_handle_vertical = 2131231661;

    private R$drawable() {
    }
}
