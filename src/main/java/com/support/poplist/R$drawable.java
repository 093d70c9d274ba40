/*
 * Integer identifiers of drawable resources for popup and auto-complete window backgrounds, the
 * popup list divider and selector, the dropdown panel and the checkbox icons.
 */
package com.support.poplist;

public final class R$drawable {
    public static final int coui_auto_complete_popup_window_background;
    public static final int coui_divider_popuplist = 2131231650;
    public static final int coui_free_bottom_alert_poplist_background;
    public static final int coui_menu_dropdown_panel = 2131231711;
    /**
     * Paired with the selected-checkbox id two lines down; which of the two is shown is chosen by
     * the code that loads them.
     */
    public static final int coui_menu_ic_checkbox;
    public static final int coui_menu_ic_checkbox_selected = 2131231716;
    public static final int coui_popup_list_selector = 2131231753;
    public static final int coui_popup_window_background;
    public static final int coui_popup_window_bg;

    static {
        coui_auto_complete_popup_window_background = 2131231560;
        coui_free_bottom_alert_poplist_background = 2131231667;
        coui_menu_ic_checkbox = 2131231715;
        coui_popup_window_background = 2131231757;
        coui_popup_window_bg = 2131231758;
    }

    private R$drawable() {
    }
}
