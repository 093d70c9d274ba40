/*
 * Holds the two table divider drawable ids, which are assigned in the static block rather than as
 * constants.
 */
package com.support.privacypolicy;

public final class R$drawable {
    public static final int coui_component_table_divider_horizontal;
    public static final int coui_component_table_divider_vertical;

    static {
        coui_component_table_divider_horizontal = 2131231634;
        coui_component_table_divider_vertical = 2131231635;
    }

    private R$drawable() {
    }
}
