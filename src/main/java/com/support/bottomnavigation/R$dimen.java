/*
 * Holds dimension resource ids for sizes, margins, offsets and text sizes. Each id becomes a
 * number only when passed to Resources.getDimension, getDimensionPixelSize or
 * getDimensionPixelOffset, which apply the screen density of the current configuration. The names
 * fall into groups by prefix: enlarge variants, plain item metrics, popup list metrics, red-dot
 * offsets and tool-navigation metrics.
 */
package com.support.bottomnavigation;

public final class R$dimen {
    /**
     * Enlarge-prefixed ids are separate resources from the plain item, icon and margin ids below,
     * so changing one group leaves the other unchanged.
     */
    public static final int coui_navigation_enlarge_default_margin = 2131166257;
    public static final int coui_navigation_enlarge_icon_horizontal_margin = 2131166258;
    public static final int coui_navigation_enlarge_icon_margin_top = 2131166259;
    public static final int coui_navigation_enlarge_icon_size = 2131166260;
    public static final int coui_navigation_enlarge_item_height = 2131166261;
    public static final int coui_navigation_icon_margin_top = 2131166262;
    public static final int coui_navigation_icon_size = 2131166263;
    public static final int coui_navigation_item_background_radius = 2131166264;
    public static final int coui_navigation_item_gap = 2131166265;
    public static final int coui_navigation_item_half_gap = 2131166266;
    public static final int coui_navigation_item_height = 2131166267;
    public static final int coui_navigation_item_large_text_size = 2131166268;
    /**
     * The misspelling normalLable is part of the resource name and must be written exactly this
     * way wherever it is referenced.
     */
    public static final int coui_navigation_item_normalLable_margin_start = 2131166269;
    public static final int coui_navigation_item_padding = 2131166270;
    public static final int coui_navigation_item_small_text_size = 2131166271;
    public static final int coui_navigation_item_text_size = 2131166272;
    public static final int coui_navigation_normal_icon_size = 2131166274;
    public static final int coui_navigation_normal_item_height = 2131166275;
    /**
     * These popup ids size the popup list: its margins, the minimum item width, the space each
     * item uses, the maximum height and the text size.
     */
    public static final int coui_navigation_popup_horizontal_margin = 2131166276;
    public static final int coui_navigation_popup_item_min_width = 2131166277;
    public static final int coui_navigation_popup_item_used_space = 2131166278;
    public static final int coui_navigation_popup_max_height = 2131166279;
    public static final int coui_navigation_popup_text_size = 2131166280;
    public static final int coui_navigation_popup_vertical_margin = 2131166281;
    public static final int coui_navigation_rail_item_text_size = 2131166284;
    /**
     * Both the red-dot offset and the separate with-number horizontal and vertical offsets are
     * held here, so each kind of dot is placed by its own pair of values.
     */
    public static final int coui_navigation_red_dot_offset = 2131166290;
    public static final int coui_navigation_red_dot_with_number_horizontal_offset = 2131166291;
    public static final int coui_navigation_red_dot_with_number_vertical_offset = 2131166292;
    public static final int coui_navigation_shadow_height = 2131166293;
    public static final int coui_navigation_text_margin_top = 2131166294;
    public static final int coui_navigation_tip_text_size = 2131166295;
    public static final int coui_popup_list_window_gap_to_navigation_view = 2131166402;
    /**
     * Tool-navigation ids come in default and non-default pairs for edge padding and item height,
     * and each member of a pair is a distinct resource.
     */
    public static final int coui_tool_navigation_edge_item_default_padding = 2131166880;
    public static final int coui_tool_navigation_edge_item_padding = 2131166881;
    public static final int coui_tool_navigation_item_default_height = 2131166882;
    public static final int coui_tool_navigation_item_height = 2131166883;
    public static final int coui_tool_navigation_item_icon_margin_horizontal = 2131166884;
    public static final int coui_tool_navigation_item_min_width = 2131166885;

    private R$dimen() {
    }
}
