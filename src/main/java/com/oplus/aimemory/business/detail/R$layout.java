/*
 * Supplies layout resource ids for setContentView and LayoutInflater.inflate. Forty fields have no
 * initializer and get their ids from the static block, so they are read at run time and cannot be
 * switch labels. The remaining fields are inline constants, copied into any code compiled against
 * them.
 */
package com.oplus.aimemory.business.detail;

public final class R$layout {
    /**
     * activity_memory_collection, activity_memory_detail and activity_preview_raw_image are
     * 2131558432 to 2131558434, while activity_share_image is 2131558437.
     */
    public static final int activity_memory_collection;
    public static final int activity_memory_detail;
    public static final int activity_preview_raw_image;
    public static final int activity_share_image;
    public static final int collection_item_empty_loading;
    public static final int collection_item_empty_page;
    public static final int comment_input_view = 2131558469;
    /**
     * Both coui_ picker layouts are inline constants, 2131558530 and 2131558640, so callers keep
     * those numbers until they are recompiled, whereas blank-final ids here are read afresh from
     * this class.
     */
    public static final int coui_date_picker_bottom_alert_dialog_layout = 2131558530;
    public static final int coui_time_picker_bottom_alert_dialog_layout = 2131558640;
    public static final int detail_add_memory_dialog;
    public static final int dialog_edit_schedule_layout;
    public static final int fragment_detail_memory_list;
    public static final int fragment_detail_raw_img;
    public static final int fragment_memory_detail;
    public static final int fragment_preview_raw_image;
    public static final int fragment_share_image;
    public static final int item_collection_detail_abstract;
    public static final int item_tag_share;
    public static final int layout_collection_analysis;
    public static final int layout_detail_appbar_with_banner = 2131558724;
    public static final int layout_detail_dialog_edit_suggestion;
    public static final int layout_detail_dialog_edit_summary;
    public static final int layout_detail_item_header;
    public static final int layout_detail_memory_list_appbar;
    public static final int layout_edit_collection_dialog;
    public static final int layout_item_abstract;
    /**
     * The six inline ids from layout_item_extra_info to layout_item_memory_abstract run from
     * 2131558738 to 2131558743; layout_item_memory_header, at 2131558744, breaks the run as a
     * blank final.
     */
    public static final int layout_item_extra_info = 2131558738;
    public static final int layout_item_extract_info = 2131558739;
    public static final int layout_item_header = 2131558740;
    public static final int layout_item_labels = 2131558741;
    public static final int layout_item_loading = 2131558742;
    public static final int layout_item_memory_abstract = 2131558743;
    public static final int layout_item_memory_header;
    public static final int layout_item_memory_load_failed = 2131558745;
    public static final int layout_item_memory_loading = 2131558746;
    public static final int layout_item_memory_title = 2131558748;
    public static final int layout_item_origin_text;
    public static final int layout_item_personal_info = 2131558752;
    public static final int layout_item_personal_info_card = 2131558753;
    /**
     * layout_item_personal_info_data is a blank final set to 2131558754, one after the inline
     * layout_item_personal_info_card at 2131558753.
     */
    public static final int layout_item_personal_info_data;
    public static final int layout_item_preview_image_item;
    public static final int layout_item_raw_data = 2131558756;
    public static final int layout_item_raw_image_sub_image = 2131558757;
    public static final int layout_item_relation_memory;
    public static final int layout_item_relation_memory_list;
    public static final int layout_item_schedule;
    public static final int layout_item_schedule_todo_list;
    public static final int layout_item_suggestion;
    public static final int layout_item_summary = 2131558763;
    public static final int layout_item_tag;
    public static final int layout_item_tag_edit;
    public static final int layout_item_tips = 2131558766;
    public static final int layout_item_url;
    public static final int layout_label_edit_bottom_alert_dialog_layout = 2131558768;
    public static final int layout_memory_detail_share;
    /**
     * The notes and summary multi-input layouts are consecutive, 2131558772 and 2131558773.
     */
    public static final int layout_multi_input_view_notes;
    public static final int layout_multi_input_view_summary;
    public static final int layout_panel_edit_label;
    public static final int layout_rename_collection_dialog;
    public static final int view_personal_info_card;

    static {
        activity_memory_collection = 2131558432;
        activity_memory_detail = 2131558433;
        activity_preview_raw_image = 2131558434;
        activity_share_image = 2131558437;
        collection_item_empty_loading = 2131558467;
        collection_item_empty_page = 2131558468;
        detail_add_memory_dialog = 2131558665;
        dialog_edit_schedule_layout = 2131558666;
        fragment_detail_memory_list = 2131558684;
        fragment_detail_raw_img = 2131558685;
        fragment_memory_detail = 2131558691;
        fragment_preview_raw_image = 2131558695;
        fragment_share_image = 2131558697;
        item_collection_detail_abstract = 2131558706;
        item_tag_share = 2131558716;
        layout_collection_analysis = 2131558720;
        layout_detail_dialog_edit_suggestion = 2131558725;
        layout_detail_dialog_edit_summary = 2131558726;
        layout_detail_item_header = 2131558727;
        layout_detail_memory_list_appbar = 2131558728;
        layout_edit_collection_dialog = 2131558729;
        layout_item_abstract = 2131558736;
        layout_item_memory_header = 2131558744;
        layout_item_origin_text = 2131558750;
        layout_item_personal_info_data = 2131558754;
        layout_item_preview_image_item = 2131558755;
        layout_item_relation_memory = 2131558758;
        layout_item_relation_memory_list = 2131558759;
        layout_item_schedule = 2131558760;
        layout_item_schedule_todo_list = 2131558761;
        layout_item_suggestion = 2131558762;
        layout_item_tag = 2131558764;
        layout_item_tag_edit = 2131558765;
        layout_item_url = 2131558767;
        layout_memory_detail_share = 2131558770;
        layout_multi_input_view_notes = 2131558772;
        layout_multi_input_view_summary = 2131558773;
        layout_panel_edit_label = 2131558775;
        layout_rename_collection_dialog = 2131558781;
        view_personal_info_card = 2131558911;
    }

    private R$layout() {
    }
}
