/*
 * Holds layout resource ids, each passed to LayoutInflater.inflate to build a view tree.
 */
package com.support.bottomnavigation;

public final class R$layout {
    public static final int coui_navigation_item_default_layout = 2131558554;
    public static final int coui_navigation_item_layout = 2131558555;
    public static final int coui_navigation_popup_item = 2131558556;

    private R$layout() {
    }
}
