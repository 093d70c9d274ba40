/*
 * Holds one int handle for the scrollbar color; never instantiated.
 */
package com.support.scrollbar;

public final class R$color {
    public static final int coui_scrollbar_color = 2131101195;

    private R$color() {
    }
}
