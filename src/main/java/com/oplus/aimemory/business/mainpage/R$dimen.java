/*
 * Holds integer IDs of dimension resources that size and space views, one static final int per
 * name. A value is read at run time with Resources.getDimension, getDimensionPixelSize or
 * getDimensionPixelOffset, which convert the declared unit to pixels for the current display. Each
 * constant is a literal static final int, so readers compile in a copy of it rather than a field
 * access.
 */
package com.oplus.aimemory.business.mainpage;

public final class R$dimen {
    public static final int boundary_margins = 2131165448;
    public static final int card_margin_all = 2131165479;
    public static final int checkbox_margin_end = 2131165493;
    public static final int checkbox_size = 2131165495;
    public static final int chip_border = 2131165496;
    public static final int container_left_bottom_right_top_margins = 2131165517;
    public static final int content_appbar_margin = 2131165518;
    public static final int content_header_padding_bottom = 2131165520;
    /**
     * Line-height and text-size entries for the same text are separate resources, so changing one
     * of them leaves the other as it was.
     */
    public static final int content_header_title_desc_line_height = 2131165521;
    public static final int content_header_title_desc_size = 2131165522;
    public static final int content_header_title_line_height = 2131165523;
    public static final int content_header_title_size = 2131165524;
    public static final int content_margin = 2131165526;
    public static final int content_tag_text_size = 2131165527;
    public static final int content_time_line_size = 2131165528;
    public static final int corner_large = 2131165532;
    public static final int empty_view_margin = 2131167086;
    public static final int header_content_radius = 2131167098;
    public static final int icon_image_height_width = 2131167106;
    public static final int image_blur_radius = 2131167108;
    public static final int image_corner_collection = 2131167109;
    public static final int image_corner_collection_small = 2131167110;
    public static final int image_corner_radius = 2131167111;
    /**
     * Worked example of the accessors: a value declared as 10.5dp on a display with density 3 is
     * 31.5 px. getDimension returns 31.5f, getDimensionPixelSize rounds to 32 and
     * getDimensionPixelOffset truncates to 31, so mixing accessors for the same edge can leave a
     * one-pixel gap.
     */
    public static final int image_height_width = 2131167112;
    public static final int image_left_margin = 2131167114;
    public static final int image_margin_left_bottom = 2131167115;
    public static final int image_single_corner = 2131167116;
    public static final int image_three_height_small = 2131167117;
    public static final int image_three_third_more_images_count_height = 2131167118;
    public static final int image_three_third_more_images_count_text_size = 2131167119;
    public static final int image_three_width = 2131167120;
    public static final int image_three_width_small = 2131167121;
    public static final int image_two_contain_height = 2131167122;
    public static final int image_two_contain_width = 2131167123;
    public static final int image_two_corner_large = 2131167124;
    public static final int image_two_corner_small = 2131167125;
    public static final int image_two_height = 2131167126;
    public static final int image_two_margin_left = 2131167127;
    public static final int image_two_margin_top = 2131167128;
    public static final int image_two_width = 2131167129;
    public static final int include_height = 2131167130;
    public static final int include_two_width = 2131167131;
    public static final int insight_item_des_line_height = 2131167133;
    public static final int insight_item_des_size = 2131167134;
    public static final int insight_item_des_top = 2131167135;
    public static final int insight_item_imageview = 2131167136;
    public static final int insight_recycle_height = 2131167137;
    public static final int insight_recycle_item_height = 2131167138;
    public static final int insight_recycle_item_margin_space = 2131167139;
    public static final int insight_recycle_item_width = 2131167140;
    public static final int insight_recycle_margin_bottom = 2131167141;
    public static final int insight_recycle_margin_start = 2131167142;
    public static final int insight_recycle_margin_top = 2131167143;
    public static final int insight_text_height = 2131167144;
    public static final int insight_title_lineHeight = 2131167145;
    public static final int label_height = 2131167149;
    public static final int label_margin = 2131167150;
    public static final int label_max_width = 2131167151;
    public static final int label_padding = 2131167152;
    public static final int label_width = 2131167153;
    public static final int main_list_fading_edge_length = 2131167555;
    /**
     * Any entry here may resolve to a different size under another configuration, such as a
     * landscape or wider-screen folder, while its ID stays the same. A value cached in a field
     * before a configuration change keeps the old size.
     */
    public static final int main_panel_margin_top = 2131167556;
    public static final int main_schedule_card_radius = 2131167557;
    public static final int main_shadow_size = 2131167558;
    /**
     * The mainpage_bottomsheet_ entries are independent values. Nothing here keeps min_height,
     * peek_height and max_height ordered, so any ordering a caller relies on has to be kept in the
     * resource values themselves.
     */
    public static final int mainpage_bg_image_blur_height = 2131167559;
    public static final int mainpage_bottomsheet_max_height = 2131167560;
    public static final int mainpage_bottomsheet_max_top = 2131167561;
    public static final int mainpage_bottomsheet_min_height = 2131167562;
    public static final int mainpage_bottomsheet_peek_height = 2131167563;
    public static final int mainpage_bottomsheet_top = 2131167564;
    public static final int mainpage_bottomsheet_top_more = 2131167565;
    public static final int mainpage_collecttab_bottom = 2131167566;
    public static final int mainpage_title_history_text_size = 2131167567;
    public static final int memory_base_card_radius = 2131167607;
    public static final int memory_card_recycler_height = 2131167608;
    /**
     * memory_collection_margin (2131167609) and memory_collection_margin1 (2131167610) are
     * separate resources despite the shared stem. The trailing 1 is part of the name and must be
     * written exactly.
     */
    public static final int memory_collection_margin = 2131167609;
    public static final int memory_collection_margin1 = 2131167610;
    public static final int memory_collection_width = 2131167611;
    public static final int memory_content_tag_margin_start = 2131167612;
    public static final int memory_content_text_right_margin = 2131167613;
    public static final int memory_content_top_margin = 2131167614;
    public static final int memory_history_list_margin_top = 2131167630;
    public static final int memory_history_tag_container_height = 2131167631;
    public static final int memory_img_height = 2131167632;
    public static final int memory_img_margin = 2131167633;
    public static final int memory_list_margin_top = 2131167636;
    public static final int memory_not_support_language_margin_top = 2131167638;
    public static final int memory_not_support_language_width = 2131167639;
    public static final int memory_other_content_icon_size = 2131167640;
    public static final int memory_radius = 2131167642;
    /**
     * Resource names are case-sensitive, so this entry is referenced as
     * memory_single_content_line_Height with the capital H. Likewise, topTips_height and
     * insight_title_lineHeight keep their mixed case.
     */
    public static final int memory_single_content_line_Height = 2131167646;
    public static final int memory_single_content_max_height = 2131167647;
    public static final int memory_tag_group_height = 2131167648;
    public static final int memory_tag_icon_size = 2131167649;
    public static final int memory_tag_margin_top = 2131167650;
    public static final int memory_tag_padding = 2131167651;
    public static final int memory_tag_radius = 2131167652;
    public static final int memory_tag_recyclerview_margin_end = 2131167653;
    public static final int memory_tag_recyclerview_margin_start = 2131167654;
    public static final int memory_tag_text_size = 2131167656;
    public static final int memory_time_height = 2131167657;
    public static final int memory_time_layout_height = 2131167658;
    public static final int memory_time_layout_top = 2131167659;
    public static final int memory_time_line_height = 2131167660;
    public static final int memory_time_margin_end = 2131167661;
    public static final int memory_time_margin_start = 2131167662;
    public static final int memory_time_size = 2131167663;
    public static final int memory_title_history_text_line_height = 2131167664;
    public static final int memory_title_line_height = 2131167666;
    public static final int memory_title_margin_top = 2131167667;
    public static final int memory_title_tag_height = 2131167669;
    public static final int memory_title_tag_text_size = 2131167670;
    public static final int memory_title_text_size = 2131167671;
    public static final int memory_top_bar_height = 2131167673;
    public static final int mood_text_max_width = 2131167674;
    public static final int mood_text_start_offset = 2131167675;
    public static final int mood_view_max_width = 2131167676;
    public static final int panel_padding_left_right = 2131167901;
    /**
     * Width and height are separate entries, so an aspect ratio holds only if both change
     * together. For example, 200 by 150 gives 4:3, and raising just the height to 200 makes the
     * image square.
     */
    public static final int single_image_height = 2131167969;
    public static final int single_image_width = 2131167970;
    public static final int single_text_card_height = 2131167971;
    public static final int tag_group_min_height = 2131168353;
    public static final int text_card_height = 2131168354;
    public static final int text_card_height_image_two = 2131168355;
    public static final int text_card_time_height = 2131168356;
    public static final int text_card_title_height = 2131168357;
    public static final int text_card_title_width = 2131168358;
    public static final int text_card_width = 2131168359;
    public static final int text_label_max_width = 2131168360;
    public static final int topTips_height = 2131168416;
    public static final int topTips_marginTop = 2131168417;
    public static final int topTips_width = 2131168418;
    /**
     * Where this value feeds a translation, getDimension keeps the fractional pixel while the
     * integer accessors round or truncate. setTranslationX takes a float, so the float accessor
     * passes the value through unchanged.
     */
    public static final int translation_x_first = 2131168419;
    public static final int translation_x_second = 2131168420;

    /**
     * Private, so the holder is never instantiated; every member is a static constant read without
     * an instance.
     */
    private R$dimen() {
    }
}
