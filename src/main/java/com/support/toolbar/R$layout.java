/*
 * Lists four layout resource identifiers as compile-time int constants: one for an action menu
 * item, one for the app bar divider and two for the animated search view.
 */
package com.support.toolbar;

public final class R$layout {
    public static final int abc_action_menu_item_layout = 2131558402;
    public static final int coui_appbar_divider_layout = 2131558474;
    public static final int coui_search_view_animate_layout = 2131558619;
    public static final int coui_search_view_animated_support_layout = 2131558620;

    private R$layout() {
    }
}
