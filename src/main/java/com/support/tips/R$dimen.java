/*
 * Names the dimension identifiers of the tips package, one int constant per dimension, and nothing
 * else; no method here reads or combines them. Each value is a compile-time constant, so code that
 * references a field gets the number copied in when it is compiled, and a changed value reaches
 * such code only after that code is recompiled too.
 */
package com.support.tips;

public final class R$dimen {
    /**
     * This value sits far below every other field in the class (2131165533 against 2131166886 and
     * up), so the values here are not consecutive and no identifier should be computed from a
     * neighboring one.
     */
    public static final int couiToolTipsCancelButtonInsects = 2131165533;
    public static final int coui_tool_tips_delete_background_size = 2131166886;
    public static final int coui_tool_tips_delete_icon_padding = 2131166887;
    public static final int coui_tool_tips_delete_icon_size = 2131166888;
    /**
     * The values jump here from 2131166888 to 2131166914, a gap of 26, so neighboring names do not
     * imply neighboring values.
     */
    public static final int coui_tooltips_bubble_horizontal_padding = 2131166914;
    public static final int coui_tooltips_default_background_padding_bottom = 2131166915;
    public static final int coui_tooltips_default_background_padding_left = 2131166916;
    public static final int coui_tooltips_default_background_padding_right = 2131166917;
    public static final int coui_tooltips_default_background_padding_top = 2131166918;
    public static final int coui_tooltips_floating_background_padding_left = 2131166919;
    public static final int coui_tooltips_floating_background_padding_right = 2131166920;
    public static final int coui_tooltips_icon_scroll_margin_top = 2131166921;
    public static final int coui_tooltips_imageview_radius = 2131166922;
    public static final int coui_tooltips_indicator_embed_distance = 2131166923;
    public static final int coui_tooltips_navigation_margin = 2131166924;
    public static final int coui_tooltips_scroll_fading_length = 2131166925;
    public static final int coui_tooltips_toolbar_margin = 2131166926;
    public static final int coui_tooltips_vertical_and_horizontal_gap_bottom = 2131166927;
    public static final int coui_tooltips_vertical_and_horizontal_gap_start = 2131166928;
    public static final int coui_tooltips_vertical_and_horizontal_gap_top = 2131166929;
    public static final int coui_tooltips_with_edges_scroll_margin_top = 2131166930;
    public static final int coui_top_tips_fading_edge_size = 2131166931;
    public static final int coui_top_tips_scroll_speed = 2131166932;
    public static final int coui_top_tips_scroll_text_interval = 2131166933;
    public static final int coui_top_tips_scroll_text_start_location = 2131166934;
    public static final int coui_toptips_view_btn_end_margin = 2131166935;
    public static final int coui_toptips_view_btn_margin = 2131166936;
    public static final int coui_toptips_view_btn_margin_right = 2131166937;
    public static final int coui_toptips_view_btn_text_bottom_margin = 2131166938;
    public static final int coui_toptips_view_btn_top_margin = 2131166939;
    public static final int coui_toptips_view_default_text_size = 2131166940;
    public static final int coui_toptips_view_icon_btn_size = 2131166941;
    public static final int coui_toptips_view_multi_btn_text_bottom_margin = 2131166942;
    public static final int coui_toptips_view_multi_title_top_margin = 2131166943;
    public static final int coui_toptips_view_padding = 2131166944;
    public static final int coui_toptips_view_padding_multi_line = 2131166945;
    public static final int coui_toptips_view_radius = 2131166946;
    public static final int coui_toptips_view_single_line_radius = 2131166947;
    public static final int coui_toptips_view_title_end_margin = 2131166948;
    public static final int coui_toptips_view_title_min_height = 2131166949;
    public static final int coui_toptips_view_title_start_margin = 2131166950;
    public static final int coui_toptips_view_title_top_margin = 2131166951;
    /**
     * The values jump again, from 2131166951 to 2131167044; the detail_floating fields then run
     * consecutively up to 2131167048.
     */
    public static final int detail_floating_arrow_overflow = 2131167044;
    public static final int detail_floating_content_text_size = 2131167045;
    public static final int detail_floating_min_width = 2131167046;
    public static final int detail_floating_text_margin = 2131167047;
    public static final int detail_floating_viewport_offset_bottom = 2131167048;
    /**
     * The values jump again, to 2131168370; the tool_tips fields then run consecutively through
     * tool_tips_max_width at 2131168375.
     */
    public static final int tool_tips_content_text_size = 2131168370;
    public static final int tool_tips_dismiss_background_corner = 2131168371;
    public static final int tool_tips_dismiss_background_height = 2131168372;
    public static final int tool_tips_dismiss_background_width = 2131168373;
    public static final int tool_tips_image_style_max_width = 2131168374;
    public static final int tool_tips_max_width = 2131168375;

    /**
     * The private constructor keeps this constants holder from being instantiated from outside.
     */
    private R$dimen() {
    }
}
