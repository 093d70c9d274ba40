/*
 * Holds the ids of the dimension resources that size the circular, install/download, loading and
 * Lottie loading indicators, all in the 0x7f07xxxx range. Fields are grouped by widget and ordered
 * by id. Gaps in the ids, such as the one between 0x7f070257 and 0x7f0703d4, are values with no
 * field here. The values are compile-time constants inlined into callers.
 */
package com.support.progressbar;

public final class R$dimen {

    /**
     * Large, medium and default stroke widths for the circle loading indicator, one id each.
     */
    public static final int coui_circle_loading_large_strokewidth = 0x7f070241;

    public static final int coui_circle_loading_medium_strokewidth = 0x7f070242;

    public static final int coui_circle_loading_strokewidth = 0x7f070243;

    /**
     * Circular progress geometry is split into default, medium and large lengths and stroke
     * widths, each its own id, plus a default padding.
     */
    public static final int coui_circular_progress_default_length = 0x7f070244;

    public static final int coui_circular_progress_default_padding = 0x7f070245;

    /**
     * Each measurement of the error icon (diameter, circle bias and radius, rectangle bias, height
     * and width, stroke width) has its own id.
     */
    public static final int coui_circular_progress_error_diameter = 0x7f070246;

    public static final int coui_circular_progress_error_icon_circle_bias = 0x7f070247;

    public static final int coui_circular_progress_error_icon_circle_radius = 0x7f070248;

    public static final int coui_circular_progress_error_icon_rect_bias = 0x7f070249;

    public static final int coui_circular_progress_error_icon_rect_height = 0x7f07024a;

    public static final int coui_circular_progress_error_icon_rect_width = 0x7f07024b;

    public static final int coui_circular_progress_error_stroke_width = 0x7f07024c;

    public static final int coui_circular_progress_large_length = 0x7f07024d;

    public static final int coui_circular_progress_large_stroke_width = 0x7f07024e;

    public static final int coui_circular_progress_medium_length = 0x7f07024f;

    public static final int coui_circular_progress_medium_stroke_width = 0x7f070250;

    /**
     * The pause icon likewise has separate ids for rectangle gap, height, corner radius and width.
     */
    public static final int coui_circular_progress_pause_icon_rect_gap = 0x7f070251;

    public static final int coui_circular_progress_pause_icon_rect_height = 0x7f070252;

    public static final int coui_circular_progress_pause_icon_rect_radius = 0x7f070253;

    public static final int coui_circular_progress_pause_icon_rect_width = 0x7f070254;

    /**
     * The shadow is described by three adjacent ids: a radius and an x and y bias.
     */
    public static final int coui_circular_progress_shadow_radius = 0x7f070255;

    public static final int coui_circular_progress_shadow_x_bias = 0x7f070256;

    public static final int coui_circular_progress_shadow_y_bias = 0x7f070257;

    /**
     * Install/download sizes include circle, large and small variants and a width for foreign
     * languages; each is its own id and none is derived from another here.
     */
    public static final int coui_install_download_progress_circle_height = 0x7f0703d4;

    public static final int coui_install_download_progress_circle_round_border_radius = 0x7f0703d5;

    public static final int coui_install_download_progress_circle_width = 0x7f0703d6;

    public static final int coui_install_download_progress_default_circle_radius = 0x7f0703d7;

    public static final int coui_install_download_progress_height = 0x7f0703d8;

    public static final int coui_install_download_progress_height_large = 0x7f0703d9;

    public static final int coui_install_download_progress_round_border_radius = 0x7f0703da;

    public static final int coui_install_download_progress_round_border_radius_offset = 0x7f0703db;

    public static final int coui_install_download_progress_round_border_radius_small = 0x7f0703dc;

    public static final int coui_install_download_progress_textsize = 0x7f0703dd;

    public static final int coui_install_download_progress_textsize_large = 0x7f0703de;

    public static final int coui_install_download_progress_width = 0x7f0703df;

    public static final int coui_install_download_progress_width_in_foreign_language = 0x7f0703e0;

    public static final int coui_install_download_progress_width_large = 0x7f0703e1;

    /**
     * Loading sizes come in small, large and max-large widths and heights, plus margins for a text
     * view and a menu icon.
     */
    public static final int coui_loading_large_height = 0x7f070407;

    public static final int coui_loading_large_width = 0x7f070408;

    public static final int coui_loading_max_large_height = 0x7f070409;

    public static final int coui_loading_max_large_width = 0x7f07040a;

    public static final int coui_loading_menu_icon_margin_horizontal = 0x7f07040b;

    public static final int coui_loading_small_height = 0x7f07040c;

    public static final int coui_loading_small_width = 0x7f07040d;

    public static final int coui_loading_small_width_in_menu = 0x7f07040e;

    public static final int coui_loading_textview_bottom_margin = 0x7f07040f;

    public static final int coui_loading_textview_left_margin = 0x7f070410;

    public static final int coui_loading_textview_top_margin = 0x7f070411;

    public static final int coui_loading_textview_top_margin_small = 0x7f070412;

    /**
     * The loading view has default, large, medium and refresh width and height ids, plus a default
     * length.
     */
    public static final int coui_loading_view_default_height = 0x7f070413;

    public static final int coui_loading_view_default_length = 0x7f070414;

    public static final int coui_loading_view_default_width = 0x7f070415;

    public static final int coui_loading_view_large_height = 0x7f070416;

    public static final int coui_loading_view_large_width = 0x7f070417;

    public static final int coui_loading_view_medium_height = 0x7f070418;

    public static final int coui_loading_view_medium_width = 0x7f070419;

    public static final int coui_loading_view_refresh_height = 0x7f07041a;

    public static final int coui_loading_view_refresh_width = 0x7f07041b;

    /**
     * Lottie loading views get separate width and height ids for large and small sizes.
     */
    public static final int coui_lottie_loading_view_large_height = 0x7f070422;

    public static final int coui_lottie_loading_view_large_width = 0x7f070423;

    public static final int coui_lottie_loading_view_small_height = 0x7f070424;

    public static final int coui_lottie_loading_view_small_width = 0x7f070425;

    /**
     * This id, 0x7f070709, lies far above the rest of the class.
     */
    public static final int coui_upload_or_download_strokewidth = 0x7f070709;

    /**
     * The private constructor keeps the class from being instantiated, since it only groups
     * constants.
     */
    private R$dimen() {
    }
}
