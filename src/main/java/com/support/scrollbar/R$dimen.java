/*
 * Static int handles for scrollbar drawable insets in default and pressed states, top and bottom
 * margins, minimum height, and coui_scrollbar_wight; the private constructor blocks instances.
 */
package com.support.scrollbar;

public final class R$dimen {
    public static final int coui_scrollbar_drawable_default_inset = 2131166501;
    public static final int coui_scrollbar_drawable_pressed_inset = 2131166502;
    public static final int coui_scrollbar_margin_bottom = 2131166503;
    public static final int coui_scrollbar_margin_top = 2131166504;
    public static final int coui_scrollbar_min_height = 2131166505;
    public static final int coui_scrollbar_wight = 2131166506;

    private R$dimen() {
    }
}
