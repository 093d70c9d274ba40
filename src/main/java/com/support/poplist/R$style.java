/*
 * Integer identifiers of style resources: animation styles for dropdowns and popup windows, and
 * widget styles for list popups, popup menus and popup windows.
 */
package com.support.poplist;

public final class R$style {
    public static final int Animation_COUI_DropDownDown = 2132017196;
    public static final int Animation_COUI_DropDownUp = 2132017197;
    public static final int Animation_COUI_PopupListWindow;
    public static final int Animation_COUI_PopupWindow = 2132017199;
    public static final int Widget_AppCompatSupport_ListPopupWindow = 2132018421;
    public static final int Widget_COUI_ListPopupWindow = 2132018552;
    public static final int Widget_COUI_PopupMenu;
    public static final int Widget_COUI_PopupWindow;

    static {
        // Runs once at class initialisation; the three fields set here are not compile-time
        // constants.
        Animation_COUI_PopupListWindow = 2132017198;
        Widget_COUI_PopupMenu = 2132018561;
        Widget_COUI_PopupWindow = 2132018562;
    }

    private R$style() {
    }
}
