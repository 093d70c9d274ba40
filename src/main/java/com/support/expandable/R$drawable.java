/*
 * Holds drawable resource ids for the expander icons in their open and closed states, each with a
 * default variant, plus the expander group drawable.
 */
package com.support.expandable;

public final class R$drawable {
    public static final int coui_app_expander_close = 2131231556;
    public static final int coui_app_expander_close_default = 2131231557;
    public static final int coui_app_expander_open = 2131231558;
    public static final int coui_app_expander_open_default = 2131231559;
    public static final int coui_expander_group = 2131231662;

    private R$drawable() {
    }
}
