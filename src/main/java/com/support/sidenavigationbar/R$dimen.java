/*
 * Int handles for side navigation dimensions, grouped by prefix: rail margins, divider heights and
 * item spacing; side navigation bar widths, icon size, item gaps and red dot offsets; side pane
 * icon and toolbar metrics; and the sliding pane width.
 */
package com.support.sidenavigationbar;

public final class R$dimen {
    public static final int coui_navigation_margin_vertical = 2131166273;
    public static final int coui_navigation_rail_divider_height = 2131166282;
    public static final int coui_navigation_rail_item_icon_margin = 2131166283;
    public static final int coui_navigation_rail_margin_bottom = 2131166285;
    public static final int coui_navigation_rail_margin_top = 2131166286;
    /**
     * The rail has only a minimum width here, while the side navigation bar below has both a
     * minimum and a maximum.
     */
    public static final int coui_navigation_rail_min_width = 2131166287;
    public static final int coui_navigation_rail_root_view_divider_height = 2131166288;
    public static final int coui_navigation_rail_text_margin_top = 2131166289;
    public static final int coui_side_navigation_bar_max_width = 2131166629;
    public static final int coui_side_navigation_bar_min_width = 2131166630;
    public static final int coui_side_navigation_drawer_divider_width = 2131166631;
    public static final int coui_side_navigation_icon_size = 2131166632;
    public static final int coui_side_navigation_item_background_radius = 2131166633;
    public static final int coui_side_navigation_item_gap = 2131166634;
    public static final int coui_side_navigation_item_half_gap = 2131166635;
    public static final int coui_side_navigation_rail_item_text_size = 2131166636;
    /**
     * Red dot placement is split in two: a single offset for a plain dot, and separate horizontal
     * and vertical offsets for a dot that carries a number.
     */
    public static final int coui_side_navigation_red_dot_offset = 2131166637;
    public static final int coui_side_navigation_red_dot_with_number_horizontal_offset = 2131166638;
    public static final int coui_side_navigation_red_dot_with_number_vertical_offset = 2131166639;
    public static final int coui_side_navigation_shadow_height = 2131166640;
    /**
     * Side pane icon metrics cover start and top margins, padding and size, next to the toolbar's
     * start margin.
     */
    public static final int coui_side_pane_layout_icon_margin_start = 2131166641;
    public static final int coui_side_pane_layout_icon_margin_top = 2131166642;
    public static final int coui_side_pane_layout_icon_padding = 2131166643;
    public static final int coui_side_pane_layout_icon_size = 2131166644;
    public static final int coui_side_pane_layout_toolbar_margin_start = 2131166645;
    public static final int coui_sliding_pane_width = 2131166672;

    private R$dimen() {
    }
}
