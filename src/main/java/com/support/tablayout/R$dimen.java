/*
 * Dimension resource identifiers for the tab layout. They cover button margins and width, and
 * horizontal margins and tab spacing in small, medium and large sizes. They also cover search bar
 * padding in compat, medium and expanded variants, plus indicator sizes, text sizes, text view
 * heights and tab width limits. Each is a plain int that only a Resources lookup turns into a
 * size, so the constant carries no measurement itself.
 */
package com.support.tablayout;

public final class R$dimen {
    public static final int coui_tab_layout_button_default_horizontal_margin = 2131166821;
    public static final int coui_tab_layout_button_default_vertical_margin = 2131166822;
    public static final int coui_tab_layout_button_width = 2131166823;
    public static final int coui_tab_layout_content_min_width = 2131166824;
    public static final int coui_tab_layout_large_horizontal_margin = 2131166825;
    public static final int coui_tab_layout_medium_horizontal_margin = 2131166826;
    public static final int coui_tab_layout_medium_tab_spacing = 2131166827;
    public static final int coui_tab_layout_multi_button_default_horizontal_margin = 2131166828;
    public static final int coui_tab_layout_multi_button_default_padding = 2131166829;
    /**
     * This coui_ text view height and tablayout_normal_text_view_height below are separate
     * resources with different identifiers, despite their similar names.
     */
    public static final int coui_tab_layout_normal_text_view_height = 2131166830;
    public static final int coui_tab_layout_small_horizontal_margin = 2131166831;
    public static final int coui_tab_layout_small_tab_spacing = 2131166832;
    public static final int coui_tab_search_bar_padding_end_compat = 2131166833;
    public static final int coui_tab_search_bar_padding_end_expanded = 2131166834;
    public static final int coui_tab_search_bar_padding_end_medium = 2131166835;
    public static final int coui_tab_search_bar_padding_start_compat = 2131166836;
    public static final int coui_tab_search_bar_padding_start_expanded = 2131166837;
    public static final int coui_tab_search_bar_padding_start_medium = 2131166838;
    public static final int coui_tab_search_height = 2131166839;
    public static final int coui_tab_search_horizontal_padding = 2131166840;
    public static final int coui_tablayout_default_resize_height = 2131166841;
    public static final int coui_tablayout_indicator_padding = 2131166842;
    public static final int coui_tabwidget_maxwidth_first_level = 2131166843;
    public static final int coui_tabwidget_maxwidth_second_level = 2131166844;
    public static final int coui_tabwidget_min_width = 2131166845;
    /**
     * The tablayout_ group starts here, in a value range above the coui_ group. Within each group,
     * values rise by one per line.
     */
    public static final int tablayout_background_padding = 2131168337;
    public static final int tablayout_fade_edge_length = 2131168338;
    public static final int tablayout_large_layout_height = 2131168339;
    public static final int tablayout_large_min_divider = 2131168340;
    public static final int tablayout_large_tab_max_width = 2131168341;
    public static final int tablayout_large_text_size = 2131168342;
    public static final int tablayout_long_text_view_height = 2131168343;
    public static final int tablayout_middle_indicator_background_height = 2131168344;
    public static final int tablayout_middle_text_size = 2131168345;
    public static final int tablayout_min_margin = 2131168346;
    public static final int tablayout_normal_text_view_height = 2131168347;
    public static final int tablayout_selected_indicator_height = 2131168348;
    public static final int tablayout_small_layout_height = 2131168349;
    public static final int tablayout_small_min_divider = 2131168350;
    public static final int tablayout_small_tab_max_width = 2131168351;
    public static final int tablayout_small_text_size = 2131168352;

    private R$dimen() {
    }
}
