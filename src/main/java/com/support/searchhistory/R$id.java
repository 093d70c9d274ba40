/*
 * Int handles for the search history views: the delete icon, the flow container, the title and its
 * title bar.
 */
package com.support.searchhistory;

public final class R$id {
    public static final int coui_component_search_history_delete_icon = 2131362174;
    public static final int coui_component_search_history_flow_container = 2131362175;
    public static final int coui_component_search_history_title = 2131362176;
    public static final int coui_component_search_history_title_bar = 2131362177;

    private R$id() {
    }
}
