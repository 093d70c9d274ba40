/*
 * Lists dimension resource identifiers as compile-time int constants, covering the action bar
 * menu, collapsing app bar title, search bar, search view, toolbar menus, panes and segment
 * buttons. The values are keys, not lengths, so arithmetic on them means nothing. Names are in
 * ASCII order and the values rise with them, which is why toolBarHeight (2131168368) precedes
 * toolbar_bottom_padding (2131168376): 'B' sorts before 'b'. Several groups repeat one stem with
 * _compat, _medium and _expanded endings, and each is a separate constant the caller picks by
 * name.
 */
package com.support.toolbar;

/**
 * Gaps mark numbers no field here holds, as between 2131165543 and 2131165605. They also occur
 * inside one prefix: support_abc_* skips 2131168244.
 */
public final class R$dimen {
    /**
     * coui_action_bar_* and coui_actionbar_* are distinct prefixes. Since '_' sorts before 'b',
     * coui_action_menu_text_extra_padding (2131165541) comes right before
     * coui_actionbar_menuitemview_item_spacing (2131165542).
     */
    public static final int coui_action_bar_menu_max_width = 2131165534;
    public static final int coui_action_bar_navigation_padding_end_material = 2131165535;
    public static final int coui_action_bar_navigation_padding_start_material = 2131165536;
    public static final int coui_action_bar_text_menu_item_max_width = 2131165537;
    public static final int coui_action_bar_title_max_width = 2131165538;
    public static final int coui_action_menu_item_min_width = 2131165539;
    public static final int coui_action_menu_item_view_margin_end = 2131165540;
    public static final int coui_action_menu_text_extra_padding = 2131165541;
    public static final int coui_actionbar_menuitemview_item_spacing = 2131165542;
    public static final int coui_actionbar_menuview_padding = 2131165543;
    /**
     * The coui_appbar_* run has separate collapsed and expanded constants for the title and
     * divider values. For example, coui_appbar_title_collapsed_text_size and
     * coui_appbar_title_expanded_text_size are two ids.
     */
    public static final int coui_appbar_divider_collapsed_margin_horizontal = 2131165605;
    public static final int coui_appbar_divider_expanded_margin_horizontal = 2131165606;
    public static final int coui_appbar_end_padding_bottom = 2131165607;
    public static final int coui_appbar_start_padding_bottom = 2131165608;
    public static final int coui_appbar_subtitle_collapsed_margin_top = 2131165609;
    public static final int coui_appbar_subtitle_text_size = 2131165610;
    public static final int coui_appbar_tiny_title_collapsed_margin_top = 2131165611;
    public static final int coui_appbar_title_collapsed_margin_bottom = 2131165612;
    public static final int coui_appbar_title_collapsed_margin_end = 2131165613;
    public static final int coui_appbar_title_collapsed_margin_start = 2131165614;
    public static final int coui_appbar_title_collapsed_margin_top = 2131165615;
    public static final int coui_appbar_title_collapsed_text_size = 2131165616;
    public static final int coui_appbar_title_expanded_height = 2131165617;
    public static final int coui_appbar_title_expanded_margin_bottom = 2131165618;
    public static final int coui_appbar_title_expanded_margin_end = 2131165619;
    /**
     * The _compat, _expanded and _medium variants follow the plain
     * coui_appbar_title_expanded_margin_end in alphabetical order, not size order. Their values,
     * 2131165620 to 2131165622, therefore say nothing about which dimension is larger.
     */
    public static final int coui_appbar_title_expanded_margin_end_compat = 2131165620;
    public static final int coui_appbar_title_expanded_margin_end_expanded = 2131165621;
    public static final int coui_appbar_title_expanded_margin_end_medium = 2131165622;
    public static final int coui_appbar_title_expanded_margin_start = 2131165623;
    public static final int coui_appbar_title_expanded_margin_start_compat = 2131165624;
    public static final int coui_appbar_title_expanded_margin_start_expanded = 2131165625;
    public static final int coui_appbar_title_expanded_margin_start_medium = 2131165626;
    public static final int coui_appbar_title_expanded_margin_top = 2131165627;
    public static final int coui_appbar_title_expanded_text_size = 2131165628;
    public static final int coui_appbar_title_icon_margin = 2131165629;
    public static final int coui_appbar_title_icon_size = 2131165630;
    public static final int coui_appbar_title_margin_start = 2131165631;
    public static final int coui_appbar_title_toolbar_height = 2131165632;
    /**
     * coui_search_bar_* values run without gaps from 2131166507 through 2131166532. They are
     * followed directly by the other coui_search_* names, up to 2131166574.
     */
    public static final int coui_search_bar_animation_translate_extra = 2131166507;
    public static final int coui_search_bar_functional_button_divider_height = 2131166508;
    public static final int coui_search_bar_functional_button_divider_width = 2131166509;
    /**
     * This is one of several _compat/_expanded/_medium triples. The same ending pattern recurs for
     * navigation_button_start_gap, outer_button_end_gap and responsive_horizontal_padding just
     * below.
     */
    public static final int coui_search_bar_functional_button_end_gap_compat = 2131166510;
    public static final int coui_search_bar_functional_button_end_gap_expanded = 2131166511;
    public static final int coui_search_bar_functional_button_end_gap_medium = 2131166512;
    public static final int coui_search_bar_functional_button_max_width = 2131166513;
    public static final int coui_search_bar_functional_button_offset_distance = 2131166514;
    public static final int coui_search_bar_functional_button_start_gap = 2131166515;
    /**
     * coui_search_bar_height, coui_search_bar_normal_background_height and coui_search_view_height
     * (2131166554) are three separate ids; none is computed from another here.
     */
    public static final int coui_search_bar_height = 2131166516;
    public static final int coui_search_bar_inner_search_icon_size = 2131166517;
    public static final int coui_search_bar_inner_search_icon_start_gap = 2131166518;
    public static final int coui_search_bar_navigation_button_start_gap_compat = 2131166519;
    public static final int coui_search_bar_navigation_button_start_gap_expanded = 2131166520;
    public static final int coui_search_bar_navigation_button_start_gap_medium = 2131166521;
    public static final int coui_search_bar_navigation_button_width = 2131166522;
    public static final int coui_search_bar_non_instant_search_inner_gap = 2131166523;
    public static final int coui_search_bar_normal_background_height = 2131166524;
    public static final int coui_search_bar_outer_button_end_gap_compat = 2131166525;
    public static final int coui_search_bar_outer_button_end_gap_expanded = 2131166526;
    public static final int coui_search_bar_outer_button_end_gap_medium = 2131166527;
    public static final int coui_search_bar_outer_button_gap_between_background = 2131166528;
    public static final int coui_search_bar_outer_button_width = 2131166529;
    public static final int coui_search_bar_responsive_horizontal_padding_compat = 2131166530;
    public static final int coui_search_bar_responsive_horizontal_padding_expanded = 2131166531;
    public static final int coui_search_bar_responsive_horizontal_padding_medium = 2131166532;
    /**
     * Easy to confuse with coui_searchview_cancel_button_bg_radius further down. The two radius
     * names differ only by search_ versus searchview_ and map to 2131166535 and 2131166572.
     */
    public static final int coui_search_cancel_button_bg_padding_horizontal = 2131166533;
    public static final int coui_search_cancel_button_bg_padding_vertical = 2131166534;
    public static final int coui_search_cancel_button_bg_radius = 2131166535;
    /**
     * Distinct from coui_search_bar_functional_button_max_width (2131166513); both names exist
     * side by side with different values.
     */
    public static final int coui_search_function_button_max_width = 2131166536;
    public static final int coui_search_linear_divider_width = 2131166537;
    public static final int coui_search_view_active_state_inside_panel_top_margin = 2131166538;
    public static final int coui_search_view_active_state_top_margin = 2131166539;
    public static final int coui_search_view_anim_margin_normal = 2131166540;
    public static final int coui_search_view_animate_height = 2131166541;
    public static final int coui_search_view_auto_complete_padding_end = 2131166542;
    public static final int coui_search_view_background_end_gap = 2131166543;
    public static final int coui_search_view_background_start_gap = 2131166544;
    public static final int coui_search_view_button_divider_margin_start = 2131166545;
    public static final int coui_search_view_cancel_btn_margin = 2131166546;
    public static final int coui_search_view_cancel_margin_end = 2131166547;
    public static final int coui_search_view_cancel_margin_large = 2131166548;
    public static final int coui_search_view_cancel_margin_small = 2131166549;
    public static final int coui_search_view_cancel_text_size = 2131166550;
    /**
     * coui_search_view_collapsed_min_height and coui_search_view_min_height are separate
     * constants, twelve ids apart.
     */
    public static final int coui_search_view_collapsed_min_height = 2131166551;
    public static final int coui_search_view_corner = 2131166552;
    public static final int coui_search_view_cursor_width = 2131166553;
    public static final int coui_search_view_height = 2131166554;
    public static final int coui_search_view_hint_padding_end = 2131166555;
    public static final int coui_search_view_hint_padding_start = 2131166556;
    public static final int coui_search_view_hint_text_paddding_right = 2131166557;
    public static final int coui_search_view_icon_size = 2131166558;
    public static final int coui_search_view_input_text_size = 2131166559;
    public static final int coui_search_view_limit_padding_right = 2131166560;
    public static final int coui_search_view_margin_left = 2131166561;
    public static final int coui_search_view_margin_right = 2131166562;
    public static final int coui_search_view_min_height = 2131166563;
    public static final int coui_search_view_padding_end_in_toolbar = 2131166564;
    public static final int coui_search_view_padding_end_in_toolbar_with_navigation = 2131166565;
    public static final int coui_search_view_padding_start_in_toolbar = 2131166566;
    public static final int coui_search_view_padding_start_in_toolbar_with_navigation = 2131166567;
    public static final int coui_search_view_search_icon_margin = 2131166568;
    /**
     * coui_search_view_text_hint_size and coui_search_view_text_size each have a coui_searchview_*
     * counterpart below with a different value (2131166573 and 2131166574), so the prefix must
     * match exactly.
     */
    public static final int coui_search_view_text_hint_size = 2131166569;
    public static final int coui_search_view_text_size = 2131166570;
    public static final int coui_search_view_wrapper_height = 2131166571;
    public static final int coui_searchview_cancel_button_bg_radius = 2131166572;
    public static final int coui_searchview_text_hint_size = 2131166573;
    public static final int coui_searchview_text_size = 2131166574;
    /**
     * The coui_toolbar_* run is gap-free, from 2131166889 to 2131166913.
     */
    public static final int coui_toolbar_action_menu_inner_padding = 2131166889;
    public static final int coui_toolbar_back_view_tiny_width = 2131166890;
    public static final int coui_toolbar_gap_between_navigation_and_title = 2131166891;
    public static final int coui_toolbar_gap_between_search_and_menu = 2131166892;
    public static final int coui_toolbar_menu_bg_padding_horizontal = 2131166893;
    public static final int coui_toolbar_menu_bg_padding_vertical = 2131166894;
    public static final int coui_toolbar_menu_bg_radius = 2131166895;
    public static final int coui_toolbar_menu_icon_size = 2131166896;
    public static final int coui_toolbar_menu_icon_top_padding = 2131166897;
    /**
     * There are six badge-dot offsets. The horizontal axis has plain, with_number,
     * with_small_number and with_big_number forms, while the vertical axis has only plain and
     * with_number.
     */
    public static final int coui_toolbar_menu_red_dot_horizontal_offset = 2131166898;
    public static final int coui_toolbar_menu_red_dot_vertical_offset = 2131166899;
    public static final int coui_toolbar_menu_red_dot_with_big_number_horizontal_offset = 2131166900;
    public static final int coui_toolbar_menu_red_dot_with_number_horizontal_offset = 2131166901;
    public static final int coui_toolbar_menu_red_dot_with_number_vertical_offset = 2131166902;
    public static final int coui_toolbar_menu_red_dot_with_small_number_horizontal_offset = 2131166903;
    public static final int coui_toolbar_segment_button_max_width = 2131166904;
    public static final int coui_toolbar_segment_button_min_width = 2131166905;
    public static final int coui_toolbar_subtitle_offset_top = 2131166906;
    public static final int coui_toolbar_subtitle_text_size = 2131166907;
    public static final int coui_toolbar_support_margin_start = 2131166908;
    public static final int coui_toolbar_text_menu_bg_padding_horizontal = 2131166909;
    public static final int coui_toolbar_text_menu_bg_padding_vertical = 2131166910;
    public static final int coui_toolbar_text_menu_bg_radius = 2131166911;
    public static final int coui_toolbar_title_min_width = 2131166912;
    public static final int coui_toolbar_title_text_size = 2131166913;
    /**
     * overflow_button_padding_horizontal is 2131167893 and pane_item_diff_height is 2131167895; no
     * field here holds 2131167894.
     */
    public static final int overflow_button_padding_horizontal = 2131167893;
    public static final int pane_item_diff_height = 2131167895;
    public static final int pane_item_text_size_padding_horizontal = 2131167896;
    public static final int pane_item_text_size_padding_top = 2131167897;
    public static final int pane_open_item_height = 2131167898;
    public static final int pane_open_item_padding_bottom = 2131167899;
    public static final int pane_recycler_translate_y_height = 2131167900;
    /**
     * Not tied in value to coui_toolbar_segment_button_max_width or _min_width above, despite the
     * shared segment_button wording.
     */
    public static final int segment_button_height = 2131167967;
    /**
     * The three support_abc_* values skip 2131168244.
     */
    public static final int support_abc_action_bar_navigation_padding_start_material = 2131168243;
    public static final int support_abc_dropdownitem_text_padding_left = 2131168245;
    public static final int support_abc_dropdownitem_text_padding_right = 2131168246;
    /**
     * Uppercase B puts these two camelCase names before every toolbar_* name.
     */
    public static final int toolBarHeight = 2131168368;
    public static final int toolBarHeightLarge = 2131168369;
    public static final int toolbar_bottom_padding = 2131168376;
    /**
     * Each _compat/_expanded/_medium triple in the toolbar_* run is three independent ids.
     * toolbar_normal_menu_padding_left also has a plain form and a _tiny_left form, giving five
     * constants for that side.
     */
    public static final int toolbar_center_menu_padding_horizontal_compat = 2131168377;
    public static final int toolbar_center_menu_padding_horizontal_expanded = 2131168378;
    public static final int toolbar_center_menu_padding_horizontal_medium = 2131168379;
    public static final int toolbar_center_title_padding_left = 2131168380;
    public static final int toolbar_center_title_padding_right = 2131168381;
    public static final int toolbar_divider_height = 2131168382;
    public static final int toolbar_edge_icon_menu_item_margin = 2131168383;
    public static final int toolbar_edge_text_menu_item_margin = 2131168384;
    public static final int toolbar_horizontal_padding = 2131168385;
    public static final int toolbar_icon_item_horizontal_offset = 2131168386;
    public static final int toolbar_item_vertical_offset = 2131168387;
    public static final int toolbar_menu_overflow_button_padding = 2131168388;
    public static final int toolbar_min_height = 2131168389;
    public static final int toolbar_normal_menu_padding_left = 2131168390;
    public static final int toolbar_normal_menu_padding_left_compat = 2131168391;
    public static final int toolbar_normal_menu_padding_left_expanded = 2131168392;
    public static final int toolbar_normal_menu_padding_left_medium = 2131168393;
    public static final int toolbar_normal_menu_padding_right = 2131168394;
    public static final int toolbar_normal_menu_padding_right_compat = 2131168395;
    public static final int toolbar_normal_menu_padding_right_expanded = 2131168396;
    public static final int toolbar_normal_menu_padding_right_medium = 2131168397;
    public static final int toolbar_normal_menu_padding_tiny_left = 2131168398;
    public static final int toolbar_normal_menu_padding_tiny_right = 2131168399;
    /**
     * toolbar_normal_padding_* is a separate family from toolbar_normal_menu_padding_*. It has
     * only the _compat, _expanded and _medium forms per side, with no plain form.
     */
    public static final int toolbar_normal_padding_left_compat = 2131168400;
    public static final int toolbar_normal_padding_left_expanded = 2131168401;
    public static final int toolbar_normal_padding_left_medium = 2131168402;
    public static final int toolbar_normal_padding_right_compat = 2131168403;
    public static final int toolbar_normal_padding_right_expanded = 2131168404;
    public static final int toolbar_normal_padding_right_medium = 2131168405;
    public static final int toolbar_overflow_menu_padding = 2131168406;
    public static final int toolbar_top_padding = 2131168407;

    /**
     * Private, so no instance is created outside this class.
     */
    private R$dimen() {
    }
}
