/*
 * Int handles for search history drawables: the expand arrow in drop-down and drop-up forms, the
 * expand button and icon backgrounds, and the delete icon.
 */
package com.support.searchhistory;

public final class R$drawable {
    public static final int coui_component_expand_arrow_drop_down = 2131231627;
    public static final int coui_component_expand_arrow_drop_up = 2131231628;
    public static final int coui_component_expand_button_bg = 2131231629;
    public static final int coui_component_icon_bg = 2131231631;
    public static final int coui_component_search_history_delete = 2131231633;

    private R$drawable() {
    }
}
