/*
 * Holds integer resource ids for four clickable text color resources, covering the normal,
 * disabled, pressed and selected states.
 */
package com.support.clickablespan;

public final class R$color {
    public static final int coui_clickable_text_color = 2131100527;
    public static final int coui_clickable_text_color_disabled = 2131100528;
    public static final int coui_clickable_text_color_pressed = 2131100529;
    public static final int coui_clickable_text_color_selected = 2131100530;

    private R$color() {
    }
}
