/*
 * Layout resource identifiers for the tab text and tab icon views, including a separate
 * design-layout text variant.
 */
package com.support.tablayout;

public final class R$layout {
    public static final int coui_design_layout_tab_text = 2131558532;
    public static final int coui_tab_layout_icon = 2131558635;
    public static final int coui_tab_layout_text = 2131558636;

    private R$layout() {
    }
}
