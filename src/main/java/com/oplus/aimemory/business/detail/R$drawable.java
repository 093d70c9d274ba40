/*
 * Names drawable resource ids for Context.getDrawable, ContextCompat.getDrawable, setImageResource
 * or setBackgroundResource; each int identifies a resource and carries no image data. Inline
 * fields are constant variables that are copied into callers. Fields with no initializer are blank
 * finals that the static block fills and that callers read at run time.
 */
package com.oplus.aimemory.business.detail;

public final class R$drawable {
    public static final int bg_ai_summary_analyzing = 2131231406;
    public static final int bg_ai_summary_title = 2131231407;
    public static final int bg_black = 2131231408;
    public static final int bg_collection_abstract_arrow = 2131231412;
    public static final int bg_collection_abstract_shadow = 2131231413;
    public static final int bg_collection_analysis = 2131231414;
    public static final int bg_conversation_enter_angular_gradient = 2131231419;
    public static final int bg_conversation_enter_gradient_multi = 2131231420;
    /**
     * The two _scale ids are blank finals set to 2131231421 and 2131231423, each one above the
     * inline id with the same name minus the suffix.
     */
    public static final int bg_conversation_enter_gradient_multi_scale;
    public static final int bg_conversation_enter_gradient_single = 2131231422;
    public static final int bg_conversation_enter_gradient_single_scale;
    public static final int bg_conversation_enter_tips = 2131231424;
    public static final int bg_conversion = 2131231425;
    public static final int bg_conversion_single = 2131231426;
    public static final int bg_detail_analyze_button = 2131231432;
    public static final int bg_detail_content_item = 2131231433;
    public static final int bg_detail_datetime_selected = 2131231434;
    public static final int bg_detail_datetime_selector = 2131231435;
    public static final int bg_detail_datetime_unselect = 2131231436;
    public static final int bg_detail_label_edit_input = 2131231437;
    public static final int bg_detail_schedule_selected = 2131231438;
    public static final int bg_detail_text_source = 2131231439;
    public static final int bg_edit_collection_edit_input = 2131231440;
    /**
     * bg_edit_collection_panel gets 2131231441 in the static block, between the inline
     * bg_edit_collection_edit_input at 2131231440 and bg_edittext at 2131231442.
     */
    public static final int bg_edit_collection_panel;
    public static final int bg_edittext = 2131231442;
    public static final int bg_edittext_content = 2131231443;
    public static final int bg_gradient_color = 2131231444;
    public static final int bg_header_applink;
    public static final int bg_header_img;
    public static final int bg_image_border = 2131231447;
    public static final int bg_label = 2131231449;
    public static final int bg_label_edit_alert_dialog_builder_bottom = 2131231450;
    public static final int bg_label_edit_confirm_button = 2131231451;
    public static final int bg_memory_detail_item = 2131231464;
    public static final int bg_memory_share;
    public static final int bg_personal_card = 2131231469;
    public static final int bg_personal_card_button = 2131231470;
    public static final int bg_rename_collection_edit_input = 2131231476;
    public static final int bg_rename_collection_panel;
    public static final int bg_shadow = 2131231479;
    public static final int bg_shadow_middle = 2131231480;
    public static final int bg_share_image_gradient = 2131231481;
    public static final int bg_summary_edit_alert_dialog;
    public static final int bg_summary_edit_label_alert_dialog;
    /**
     * collection_extract_switch_collapse and collection_extract_switch_expand are 2131231535 and
     * 2131231536. R$color has a field named collection_extract_switch_collapse with the different
     * id 2131099925, so a caller must take it from the R class that matches the API it calls.
     */
    public static final int collection_extract_switch_collapse;
    public static final int collection_extract_switch_expand;
    public static final int detail_img_fail;
    public static final int divider_horizontal_no_padding;
    public static final int fg_header_img = 2131231916;
    public static final int header_title_blur_bg = 2131231922;
    /**
     * In the run of ic_action_ ids, 2131231923 to 2131231927, only ic_action_delete is inline; the
     * other four are assigned in the static block.
     */
    public static final int ic_action_copy_text;
    public static final int ic_action_delete = 2131231924;
    public static final int ic_action_edit_label;
    public static final int ic_action_edit_text;
    public static final int ic_action_select_text;
    public static final int ic_arrow_back = 2131231930;
    public static final int ic_arrow_back_light = 2131231932;
    public static final int ic_arrow_end = 2131231934;
    public static final int ic_copy_link = 2131231951;
    public static final int ic_detail_qacode;
    public static final int ic_detail_url;
    public static final int ic_label = 2131231967;
    public static final int ic_label_edit = 2131231968;
    public static final int ic_label_edit_delete;
    public static final int ic_memory_detail_load_failed = 2131231980;
    public static final int ic_memory_recover = 2131231981;
    public static final int ic_person = 2131231990;
    public static final int ic_rename_collection_edit_input_delete = 2131232007;
    public static final int icon_chat = 2131232016;
    public static final int icon_head_chat = 2131232017;
    /**
     * The seven icon_personal_card_ ids are consecutive, 2131232018 to 2131232024, and each is
     * read through its own field.
     */
    public static final int icon_personal_card_bank = 2131232018;
    public static final int icon_personal_card_common = 2131232019;
    public static final int icon_personal_card_driver_card = 2131232020;
    public static final int icon_personal_card_id_card = 2131232021;
    public static final int icon_personal_card_passport = 2131232022;
    public static final int icon_personal_card_passport_hk_macao = 2131232023;
    public static final int icon_personal_card_vehicle_license = 2131232024;
    public static final int icon_schedule_add = 2131232026;
    public static final int icon_schedule_added = 2131232027;
    /**
     * img_load_fail, an inline 2131232031, and detail_img_fail, a static-block 2131231876, are two
     * distinct drawables.
     */
    public static final int img_load_fail = 2131232031;
    public static final int label_divider = 2131232037;
    public static final int loading_gradiend_bg = 2131232038;
    public static final int md_head_title_bg;
    public static final int md_icon_download;
    public static final int md_img_bottom_mask = 2131232066;
    /**
     * md_schedule_item_bg, md_schedule_item_hd, md_todo_item_bg and md_todo_item_hd take the
     * consecutive ids 2131232067 to 2131232070 from the static block, right after the inline
     * md_img_bottom_mask at 2131232066.
     */
    public static final int md_schedule_item_bg;
    public static final int md_schedule_item_hd;
    public static final int md_todo_item_bg;
    public static final int md_todo_item_hd;
    public static final int memory_arrow_next = 2131232071;
    public static final int memory_header_line = 2131232072;

    static {
        bg_conversation_enter_gradient_multi_scale = 2131231421;
        bg_conversation_enter_gradient_single_scale = 2131231423;
        bg_edit_collection_panel = 2131231441;
        bg_header_applink = 2131231445;
        bg_header_img = 2131231446;
        bg_memory_share = 2131231467;
        bg_rename_collection_panel = 2131231477;
        bg_summary_edit_alert_dialog = 2131231483;
        bg_summary_edit_label_alert_dialog = 2131231484;
        collection_extract_switch_collapse = 2131231535;
        collection_extract_switch_expand = 2131231536;
        detail_img_fail = 2131231876;
        divider_horizontal_no_padding = 2131231879;
        ic_action_copy_text = 2131231923;
        ic_action_edit_label = 2131231925;
        ic_action_edit_text = 2131231926;
        ic_action_select_text = 2131231927;
        ic_detail_qacode = 2131231956;
        ic_detail_url = 2131231957;
        ic_label_edit_delete = 2131231969;
        md_head_title_bg = 2131232064;
        md_icon_download = 2131232065;
        md_schedule_item_bg = 2131232067;
        md_schedule_item_hd = 2131232068;
        md_todo_item_bg = 2131232069;
        md_todo_item_hd = 2131232070;
    }

    private R$drawable() {
    }
}
