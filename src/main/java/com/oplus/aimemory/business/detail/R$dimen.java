/*
 * Lists dimension resource ids for Resources.getDimension, getDimensionPixelSize or
 * getDimensionPixelOffset; the numbers are ids, not sizes in pixels or dp, so arithmetic on them
 * is meaningless. Sixteen fields are blank finals set in the static block and read at run time.
 * The rest are inline constants copied into callers at compile time. A private constructor blocks
 * instances.
 */
package com.oplus.aimemory.business.detail;

public final class R$dimen {
    /**
     * Inline constant: code built against it holds 2131165395 itself, so it can be a switch case
     * label, unlike the blank finals here.
     */
    public static final int action_schedule_add_text_size = 2131165395;
    public static final int ai_origin_content_line_height = 2131165401;
    public static final int ai_origin_content_margin_top = 2131165402;
    public static final int ai_origin_title_height = 2131165403;
    public static final int ai_origin_title_width = 2131165404;
    /**
     * Blank final whose value, 2131165405, comes from the static block; it falls between
     * ai_origin_title_width at 2131165404 and ai_summary_content_margin_top at 2131165406.
     */
    public static final int ai_summary_content_margin_bottom;
    public static final int ai_summary_content_margin_top = 2131165406;
    public static final int ai_summary_title_height = 2131165407;
    public static final int ai_summary_title_text_line_height = 2131165408;
    public static final int ai_summary_title_text_size = 2131165409;
    public static final int ai_summary_title_width = 2131165410;
    /**
     * These two ids differ by one, 2131165446 and 2131165447; each names a separate dimension
     * resource, and which one a caller passes decides which value it reads.
     */
    public static final int bottom_sheet_edit_label_max_height;
    public static final int bottom_sheet_edit_label_max_height_of_large_screen;
    public static final int card_padding = 2131165480;
    public static final int content_detail_padding = 2131165519;
    public static final int content_height_blur_bg_height = 2131165525;
    public static final int detail_bg_image_blur_height = 2131167042;
    public static final int detail_bg_image_blur_radius = 2131167043;
    public static final int detail_item_association_memory_container_padding = 2131167049;
    public static final int detail_item_association_memory_content_margin_top = 2131167050;
    public static final int detail_item_association_memory_icon_radius = 2131167051;
    public static final int detail_item_association_memory_icon_size = 2131167052;
    public static final int detail_item_association_memory_summary_text_size = 2131167053;
    public static final int detail_item_association_memory_title_text_size = 2131167054;
    public static final int detail_item_header_thumb_corner = 2131167055;
    public static final int detail_item_label_edit_button_h = 2131167056;
    public static final int detail_item_label_edit_button_w = 2131167057;
    public static final int detail_item_label_padding = 2131167058;
    public static final int detail_item_label_spacing;
    public static final int detail_item_memory_loading_height = 2131167060;
    public static final int detail_item_radius = 2131167061;
    public static final int detail_item_raw_image_blur_radius = 2131167062;
    /**
     * The large and small raw image corner ids are consecutive, 2131167063 and 2131167064, as are
     * the height, height_max and height_min ids, 2131167065 to 2131167067.
     */
    public static final int detail_item_raw_image_corner_large = 2131167063;
    public static final int detail_item_raw_image_corner_small = 2131167064;
    public static final int detail_item_raw_image_height = 2131167065;
    public static final int detail_item_raw_image_height_max = 2131167066;
    public static final int detail_item_raw_image_height_min = 2131167067;
    public static final int detail_item_raw_image_preview_height = 2131167068;
    public static final int detail_item_raw_image_primary_padding = 2131167069;
    public static final int detail_item_summary_analyzing_height = 2131167070;
    public static final int detail_item_summary_analyzing_loading_height = 2131167071;
    public static final int detail_item_summary_analyzing_radius = 2131167072;
    public static final int detail_item_summary_analyzing_width = 2131167073;
    public static final int detail_item_summary_popup_menu_height = 2131167074;
    public static final int detail_item_url_spacing;
    public static final int detail_item_vertical_spacing = 2131167076;
    public static final int detail_preview_image_banner_padding_bottom = 2131167077;
    /**
     * md_img_margin gets 2131167605 in the static block, one below the inline md_input_line_height
     * at 2131167606.
     */
    public static final int md_img_margin;
    public static final int md_input_line_height = 2131167606;
    public static final int memory_default_top_margin;
    public static final int memory_header_app_radius = 2131167618;
    public static final int memory_header_app_wh = 2131167619;
    public static final int memory_header_img_height;
    public static final int memory_header_img_height_middle;
    /**
     * memory_header_img_layout_height and memory_header_img_middle keep the fixed ids 2131167622
     * and 2131167623 inside callers, while the neighbouring memory_header_img_ ids are read from
     * this class at run time.
     */
    public static final int memory_header_img_layout_height = 2131167622;
    public static final int memory_header_img_middle = 2131167623;
    public static final int memory_header_img_radius;
    public static final int memory_header_img_small_height;
    public static final int memory_header_img_width;
    public static final int memory_header_img_width_middle;
    public static final int memory_header_line_height = 2131167628;
    public static final int memory_header_link_height = 2131167629;
    public static final int memory_shadow_width = 2131167643;
    public static final int memory_shadow_width_middle = 2131167644;
    public static final int memory_side_margin = 2131167645;
    public static final int memory_title_history_text_size = 2131167665;
    public static final int memory_title_min_height;
    public static final int memory_title_tag_text_size = 2131167670;
    public static final int memory_title_top_margin;
    public static final int paint_width = 2131167894;
    public static final int relation_card_ver_margin = 2131167943;
    public static final int relation_content_line_height = 2131167944;
    public static final int relation_title_height = 2131167945;
    public static final int relation_title_line_height = 2131167946;
    public static final int schedule_time_line_height = 2131167960;
    public static final int schedule_vertical_decoration = 2131167961;
    public static final int share_image_container_stork_width = 2131167968;
    public static final int summery_edit_height = 2131168242;
    public static final int time_picker_margin_start = 2131168365;
    public static final int tip_text_size = 2131168366;
    public static final int toolbar_min_height;

    static {
        ai_summary_content_margin_bottom = 2131165405;
        bottom_sheet_edit_label_max_height = 2131165446;
        bottom_sheet_edit_label_max_height_of_large_screen = 2131165447;
        detail_item_label_spacing = 2131167059;
        detail_item_url_spacing = 2131167075;
        md_img_margin = 2131167605;
        memory_default_top_margin = 2131167616;
        memory_header_img_height = 2131167620;
        memory_header_img_height_middle = 2131167621;
        memory_header_img_radius = 2131167624;
        memory_header_img_small_height = 2131167625;
        memory_header_img_width = 2131167626;
        memory_header_img_width_middle = 2131167627;
        memory_title_min_height = 2131167668;
        memory_title_top_margin = 2131167672;
        toolbar_min_height = 2131168389;
    }

    private R$dimen() {
    }
}
