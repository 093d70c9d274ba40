/*
 * Holds five integer constants for card drawables, all initialized inline, so readers compile the
 * numbers into their own code.
 */
package com.support.card;

public final class R$drawable {
    public static final int coui_component_card_button_bg = 2131231621;
    public static final int coui_component_card_entrance_large_bg = 2131231622;
    public static final int coui_component_card_entrance_small_bg = 2131231623;
    public static final int coui_component_card_instruction_bg = 2131231624;
    public static final int coui_component_card_instruction_divider = 2131231625;

    private R$drawable() {
    }
}
