/*
 * Maps color resource names to int ids for calls such as Context.getColor or
 * ContextCompat.getColor; the class holds no color values itself. Most fields are compile-time
 * constants. Six are blank finals set in the static block, so only those six are read from this
 * class at run time, and they cannot serve as switch case labels. The private constructor keeps
 * the class a pure holder of static ids.
 */
package com.oplus.aimemory.business.detail;

public final class R$color {
    /**
     * action_schedule_add_text_color has no initializer; like every field declared this way here,
     * the static block must assign it exactly once or the class will not compile.
     */
    public static final int action_schedule_add_text_color;
    public static final int action_schedule_added_text_color;
    /**
     * A field with an inline value is a constant variable: code compiled against it embeds the
     * number, 2131099824 for bg_chip_background, and reading it does not initialise this class.
     */
    public static final int bg_chip_background = 2131099824;
    public static final int bg_collection_abstract_arrow = 2131099825;
    public static final int bg_conversation_enter = 2131099829;
    public static final int bg_datetime_selector_selected = 2131099831;
    public static final int bg_datetime_selector_unselect = 2131099832;
    public static final int bg_edit_collection_edit_input = 2131099834;
    public static final int bg_edittext_color = 2131099835;
    public static final int bg_raw_image_primary = 2131099849;
    public static final int bg_rename_collection_edit_input = 2131099855;
    public static final int bg_rename_collection_loading_layout_end = 2131099856;
    public static final int bg_rename_collection_loading_layout_start = 2131099857;
    public static final int cardView_background_color = 2131099883;
    public static final int collection_extract_switch_collapse = 2131099925;
    public static final int content_text_color = 2131100014;
    public static final int custom_related_item_divider_color = 2131101354;
    public static final int detail_datepicker_text_select_color = 2131101406;
    public static final int detail_dialog_bg = 2131101407;
    public static final int detail_item_raw_image_blur_overlay = 2131101408;
    public static final int detail_preview_bg = 2131101409;
    public static final int edit_collection_dialog_bg = 2131101422;
    public static final int edit_collection_dialog_text_color = 2131101423;
    public static final int edit_collection_dialog_tip_color = 2131101424;
    /**
     * md_coui_color_blue gets 2131102117 in the static block, just below the inline
     * md_coui_press_color at 2131102118, so inline and static-block ids share one numbering.
     */
    public static final int md_coui_color_blue;
    public static final int md_coui_press_color = 2131102118;
    public static final int md_edit_schedule_bg_color;
    public static final int md_edit_summary_bg_color = 2131102120;
    public static final int md_edit_summary_content_bg_color = 2131102121;
    public static final int md_hint_text_color = 2131102122;
    public static final int md_icon_color = 2131102123;
    public static final int md_schedule_click_select_color = 2131102124;
    public static final int md_schedule_item_bg_color = 2131102125;
    public static final int md_title_time_color = 2131102126;
    public static final int md_todo_click_select_color = 2131102127;
    public static final int md_todo_item_add_color;
    public static final int md_todo_item_bg_color = 2131102129;
    public static final int md_todo_item_hd_color = 2131102130;
    public static final int memory_content_color = 2131102131;
    public static final int memory_detail_bg = 2131102132;
    public static final int memory_header_img_bg = 2131102133;
    public static final int memory_header_img_fg;
    public static final int memory_source_color = 2131102135;
    public static final int memory_tab_delete_icon_color = 2131102136;
    public static final int memory_title_color = 2131102137;
    public static final int memory_title_line_color = 2131102138;
    public static final int memory_title_next_arrow_color = 2131102139;
    public static final int personal_info_card_button_color = 2131102225;
    public static final int personal_info_card_color = 2131102226;
    public static final int rename_collection_delete_bg = 2131102245;
    public static final int rename_collection_dialog_bg = 2131102246;
    public static final int rename_collection_dialog_text_color = 2131102247;
    public static final int rename_collection_dialog_tip_color = 2131102248;
    /**
     * The six outline colors carry consecutive ids, 2131102271 through 2131102276, one per
     * numbered name; each is a separate resource and is read through its own field.
     */
    public static final int summary_item_outline_1 = 2131102271;
    public static final int summary_item_outline_2 = 2131102272;
    public static final int summary_item_outline_3 = 2131102273;
    public static final int summary_item_outline_4 = 2131102274;
    public static final int summary_item_outline_5 = 2131102275;
    public static final int summary_item_outline_6 = 2131102276;
    public static final int summary_title_shader_center = 2131102277;
    public static final int summary_title_shader_end = 2131102278;
    public static final int summary_title_shader_start = 2131102279;
    public static final int text_origin_content_color = 2131102331;
    public static final int text_origin_title_color = 2131102332;
    public static final int title_text_color = 2131102340;
    public static final int toolbar_tint = 2131102347;

    static {
        action_schedule_add_text_color = 2131099798;
        action_schedule_added_text_color = 2131099799;
        md_coui_color_blue = 2131102117;
        md_edit_schedule_bg_color = 2131102119;
        md_todo_item_add_color = 2131102128;
        memory_header_img_fg = 2131102134;
    }

    private R$color() {
    }
}
