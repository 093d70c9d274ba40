/*
 * Int handles for search history spacing: delete icon size and end margin, flow item and line
 * spacing, flow top margin, padding on all four sides, and the title's vertical margin.
 */
package com.support.searchhistory;

public final class R$dimen {
    public static final int coui_component_search_history_delete_icon_end_margin = 2131165855;
    public static final int coui_component_search_history_delete_icon_size = 2131165856;
    public static final int coui_component_search_history_flow_item_spacing = 2131165857;
    public static final int coui_component_search_history_flow_line_spacing = 2131165858;
    public static final int coui_component_search_history_flow_margin_top = 2131165859;
    /**
     * Each side has its own padding handle, so start and end padding are set apart from top and
     * bottom.
     */
    public static final int coui_component_search_history_padding_bottom = 2131165860;
    public static final int coui_component_search_history_padding_end = 2131165861;
    public static final int coui_component_search_history_padding_start = 2131165862;
    public static final int coui_component_search_history_padding_top = 2131165863;
    public static final int coui_component_search_history_title_margin_vertical = 2131165864;

    private R$dimen() {
    }
}
