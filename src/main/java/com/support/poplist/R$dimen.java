/*
 * Integer identifiers of the dimension resources that size and place the popup list window: item
 * heights, paddings and margins, icon, checkbox and red-dot spacing, arrow size, window width
 * limits, gaps to the anchor and screen bars, and the offsets and overlaps between a main menu and
 * its sub-menu. The fields are plain static final ints and the private constructor stops
 * instantiation, so the class serves only as a lookup table.
 */
package com.support.poplist;

/**
 * Every value here is a resource identifier, not a length: resolve it with
 * Resources.getDimensionPixelSize or getDimension first. Used raw,
 * coui_popup_list_window_item_max_width would act as a width of 2131166409 pixels, and adding two
 * ids such as the left and right title margins gives a meaningless sum.
 */
public final class R$dimen {
    public static final int coui_list_popupwindow_horizontal_off = 2131166197;
    public static final int coui_list_popupwindow_vertical_off = 2131166198;
    /**
     * This field and the others declared without a value get it in the static block below; they
     * are not compile-time constants, so a switch over dimension ids can use only the fields
     * initialised inline.
     */
    public static final int coui_popup_list_default_divider_margin_horizontal;
    public static final int coui_popup_list_default_divider_margin_start_with_icon;
    public static final int coui_popup_list_divider_height;
    public static final int coui_popup_list_fading_edge_length = 2131166388;
    public static final int coui_popup_list_group_divider_height;
    public static final int coui_popup_list_operateicon_margin_start = 2131166390;
    public static final int coui_popup_list_padding_vertical;
    public static final int coui_popup_list_reddot_margin_start = 2131166392;
    public static final int coui_popup_list_window_arrow_height = 2131166393;
    public static final int coui_popup_list_window_arrow_width = 2131166394;
    public static final int coui_popup_list_window_bottom_navigation_bar_margin;
    public static final int coui_popup_list_window_checkbox_height = 2131166396;
    public static final int coui_popup_list_window_checkbox_width = 2131166397;
    public static final int coui_popup_list_window_content_min_width_with_checkbox = 2131166398;
    public static final int coui_popup_list_window_content_radius = 2131166399;
    public static final int coui_popup_list_window_default_vertical_gap_to_anchor;
    public static final int coui_popup_list_window_fade_edge_length;
    public static final int coui_popup_list_window_header_item_min_height;
    public static final int coui_popup_list_window_horizontal_overlap_between_main_and_sub_menu;
    public static final int coui_popup_list_window_item_checkbox_margin_end = 2131166405;
    public static final int coui_popup_list_window_item_icon_extra_width = 2131166406;
    public static final int coui_popup_list_window_item_icon_margin_left = 2131166407;
    public static final int coui_popup_list_window_item_icon_margin_right = 2131166408;
    public static final int coui_popup_list_window_item_max_width = 2131166409;
    public static final int coui_popup_list_window_item_min_height;
    public static final int coui_popup_list_window_item_padding_top_and_bottom;
    public static final int coui_popup_list_window_item_title_margin_left = 2131166412;
    public static final int coui_popup_list_window_item_title_margin_right = 2131166413;
    public static final int coui_popup_list_window_item_title_margin_with_no_icon = 2131166414;
    public static final int coui_popup_list_window_item_title_text_size = 2131166415;
    public static final int coui_popup_list_window_main_menu_shrink_width;
    public static final int coui_popup_list_window_margin_bottom = 2131166417;
    public static final int coui_popup_list_window_margin_bottom_new = 2131166418;
    public static final int coui_popup_list_window_margin_horizontal = 2131166419;
    public static final int coui_popup_list_window_margin_top;
    public static final int coui_popup_list_window_max_width;
    public static final int coui_popup_list_window_min_gap_to_top;
    public static final int coui_popup_list_window_min_width;
    public static final int coui_popup_list_window_min_window_height_to_apply_vertical_barrier;
    public static final int coui_popup_list_window_red_dot_margin_end = 2131166425;
    public static final int coui_popup_list_window_red_dot_margin_start = 2131166426;
    public static final int coui_popup_list_window_scrollbar_vertical_padding;
    public static final int coui_popup_list_window_top_status_bar_margin;
    public static final int coui_popup_list_window_vertical_overlap_between_main_and_sub_menu;
    public static final int coui_popup_list_window_width_with_icon;
    /**
     * If an id here stopped matching the packaged resource table, a lookup would throw
     * Resources.NotFoundException or return another resource's value, so these numbers must change
     * only together with the resources.
     */
    public static final int coui_poup_list_margin_type_navigation = 2131166431;
    public static final int coui_poup_list_margin_type_toolbar = 2131166432;
    /**
     * The four sub action menu offsets, including a separate right-to-left one, are also ids, so
     * an offset must be resolved before it is added to a coordinate.
     */
    public static final int coui_sub_action_menu_offset_top = 2131166804;
    public static final int coui_sub_action_menu_overlay_offset_x = 2131166805;
    public static final int coui_sub_action_menu_overlay_offset_y = 2131166806;
    public static final int coui_sub_action_menu_rtl_offset = 2131166807;

    static {
        // Runs once during class initialisation and supplies the twenty-two fields declared
        // without an initialiser; Java requires each such blank final field to be assigned exactly
        // once here.
        coui_popup_list_default_divider_margin_horizontal = 2131166385;
        coui_popup_list_default_divider_margin_start_with_icon = 2131166386;
        coui_popup_list_divider_height = 2131166387;
        coui_popup_list_group_divider_height = 2131166389;
        coui_popup_list_padding_vertical = 2131166391;
        coui_popup_list_window_bottom_navigation_bar_margin = 2131166395;
        coui_popup_list_window_default_vertical_gap_to_anchor = 2131166400;
        coui_popup_list_window_fade_edge_length = 2131166401;
        coui_popup_list_window_header_item_min_height = 2131166403;
        coui_popup_list_window_horizontal_overlap_between_main_and_sub_menu = 2131166404;
        coui_popup_list_window_item_min_height = 2131166410;
        coui_popup_list_window_item_padding_top_and_bottom = 2131166411;
        coui_popup_list_window_main_menu_shrink_width = 2131166416;
        coui_popup_list_window_margin_top = 2131166420;
        coui_popup_list_window_max_width = 2131166421;
        coui_popup_list_window_min_gap_to_top = 2131166422;
        coui_popup_list_window_min_width = 2131166423;
        coui_popup_list_window_min_window_height_to_apply_vertical_barrier = 2131166424;
        coui_popup_list_window_scrollbar_vertical_padding = 2131166427;
        coui_popup_list_window_top_status_bar_margin = 2131166428;
        coui_popup_list_window_vertical_overlap_between_main_and_sub_menu = 2131166429;
        coui_popup_list_window_width_with_icon = 2131166430;
    }

    private R$dimen() {
    }
}
