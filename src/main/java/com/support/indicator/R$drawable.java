/*
 * Resource IDs for the two dot drawables, one filled and one stroked.
 */
package com.support.indicator;

public final class R$drawable {
    public static final int coui_page_indicator_dot = 2131231727;
    public static final int coui_page_indicator_dot_stroke = 2131231728;

    private R$drawable() {
    }
}
