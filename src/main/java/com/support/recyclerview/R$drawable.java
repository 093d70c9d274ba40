/*
 * Holds the fast scroller's three drawable ids, which take consecutive values from 2131231663.
 * They are set in the static block, not as constants.
 */
package com.support.recyclerview;

public final class R$drawable {
    public static final int coui_fast_scroller_message_background;
    public static final int coui_fast_scroller_slide_bar_background;
    public static final int coui_fast_scroller_union;

    static {
        coui_fast_scroller_message_background = 2131231663;
        coui_fast_scroller_slide_bar_background = 2131231664;
        coui_fast_scroller_union = 2131231665;
    }

    private R$drawable() {
    }
}
