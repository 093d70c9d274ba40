/*
 * Holds integer IDs of color resources, one static constant per color name, and the colors
 * themselves are looked up at run time through ContextCompat.getColor or Resources.getColor with a
 * theme. Each field is a static final int set from a literal, so Java copies the value into every
 * class that reads it, and a changed value reaches only classes compiled against it. The ID stays
 * fixed while the color it resolves to can differ by configuration, such as a night-mode resource
 * folder.
 */
package com.oplus.aimemory.business.mainpage;

public final class R$color {
    public static final int adjust_schedule_color = 2131099801;
    /**
     * Shares its name with R$drawable.bg_collection_empty_cover_1 but is a different resource:
     * this ID is 2131099826 and the drawable's is 2131231415. Code must take the constant from the
     * class whose accessor it calls, or it loads a different resource.
     */
    public static final int bg_collection_empty_cover_1 = 2131099826;
    public static final int bg_collection_empty_cover_2 = 2131099827;
    public static final int bg_collection_empty_cover_3 = 2131099828;
    public static final int bg_create_memory_collection_edit_input = 2131099830;
    public static final int bg_dislike_recommend_collection_btn = 2131099833;
    public static final int bg_mask_center = 2131099836;
    public static final int bg_mask_end = 2131099837;
    public static final int bg_mask_start = 2131099838;
    public static final int bg_memory_collection_empty_blue = 2131099839;
    public static final int bg_memory_collection_empty_blue_icon = 2131099840;
    public static final int bg_memory_collection_empty_green = 2131099841;
    public static final int bg_memory_collection_empty_green_icon = 2131099842;
    public static final int bg_memory_collection_empty_grey = 2131099843;
    public static final int bg_memory_collection_empty_pink = 2131099844;
    public static final int bg_memory_collection_empty_pink_icon = 2131099845;
    public static final int bg_memory_collection_empty_yellow = 2131099846;
    public static final int bg_memory_collection_empty_yellow_icon = 2131099847;
    public static final int bg_recommend_collection_action_btn_layout = 2131099850;
    public static final int bg_recommend_collection_card = 2131099851;
    public static final int bg_recommend_collection_cover = 2131099852;
    public static final int bg_recommend_collection_expand_icon = 2131099853;
    public static final int bg_recommend_collection_reason = 2131099854;
    public static final int bg_retain_recommend_collection_btn = 2131099858;
    /**
     * bg_tag_color, bg_tag_color_selected and bg_tag_color_selected_new are three independent
     * resources with their own IDs, and reading one never falls back to another.
     */
    public static final int bg_tag_color = 2131099859;
    public static final int bg_tag_color_selected = 2131099860;
    public static final int bg_tag_color_selected_new = 2131099861;
    public static final int collection_border = 2131099920;
    public static final int collection_border_small_type = 2131099921;
    public static final int collection_cover_title_color = 2131099922;
    public static final int collection_error_border = 2131099923;
    public static final int collection_error_icon = 2131099924;
    public static final int collection_main_tip_bg = 2131099926;
    public static final int collection_tip_title_color = 2131099927;
    public static final int container_color = 2131100013;
    public static final int content_text_color = 2131100014;
    public static final int create_collection_dialog_bg = 2131101352;
    public static final int create_collection_dialog_tip_color = 2131101353;
    public static final int dark_tips_bg_color = 2131101356;
    public static final int dark_tips_title_color = 2131101357;
    public static final int detail_dialog_bg = 2131101407;
    public static final int image_blur_overlay = 2131101479;
    public static final int label_no_selected = 2131101497;
    public static final int main_recommend_card_color = 2131101937;
    public static final int mainpage_header_bg_mask_end_color = 2131101938;
    public static final int mainpage_header_bg_mask_start_color = 2131101939;
    public static final int mood_content_end_color = 2131102141;
    public static final int mood_content_middle_color = 2131102142;
    public static final int mood_content_start_color = 2131102143;
    public static final int shadow_recommend_collection = 2131102265;
    /**
     * Only the value returned by getColor is an ARGB color. Handing this ID straight to a method
     * that expects a color, such as setBackgroundColor, paints the ID number itself as a color.
     */
    public static final int tag_color = 2131102321;
    public static final int tag_count_color = 2131102322;
    public static final int tag_gray_color = 2131102323;
    public static final int tag_select_color = 2131102324;
    public static final int tag_text_color = 2131102325;
    public static final int tag_white_color = 2131102326;
    public static final int tip_text_color = 2131102338;
    public static final int title_text_color = 2131102340;
    public static final int title_time_color = 2131102342;
    public static final int top_tag_text_color = 2131102350;

    private R$color() {
    }
}
