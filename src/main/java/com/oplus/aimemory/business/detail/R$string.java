/*
 * Maps string resource names to ids for Context.getString, Resources.getString and getText; the
 * text itself, including any format placeholders, lives in the resources and not here. Most fields
 * are blank finals assigned in the static block, so callers read them from this class at run time
 * and cannot use them as switch labels. The rest are inline constants copied into callers.
 * Adjacent names often hold close values, as action_bottom_save_image, action_copy_original_link
 * and action_schedule_add hold 2131951645, 2131951649 and 2131951651.
 */
package com.oplus.aimemory.business.detail;

public final class R$string {
    /**
     * A blank final: it has no value until the static block runs, and the compiler rejects the
     * class if that block leaves it unassigned or assigns it twice.
     */
    public static final int action_bottom_save_image;
    /**
     * Inline constant 2131951649; callers hold the number itself, so a new value written here
     * reaches already compiled callers only when they are rebuilt.
     */
    public static final int action_copy_original_link = 2131951649;
    /**
     * action_schedule_add, action_schedule_added and action_schedule_check are set in the static
     * block to the consecutive ids 2131951651 to 2131951653.
     */
    public static final int action_schedule_add;
    public static final int action_schedule_added;
    public static final int action_schedule_check;
    public static final int bg_collection_detail_bottom_coz;
    /**
     * business_detail_text_ai_summary_url_title is inline at 2131951872, while the two
     * dialog_detail_url ids that follow, 2131951873 and 2131951874, come from the static block.
     */
    public static final int business_detail_text_ai_summary_url_title = 2131951872;
    public static final int business_detail_text_dialog_detail_url;
    public static final int business_detail_title_dialog_detail_url;
    public static final int button_memory_delete = 2131951877;
    public static final int button_memory_recover = 2131951878;
    public static final int cancel_talkback_hint = 2131951897;
    /**
     * collection_analysis_loading and collection_analysis_star_head are inline, 2131952016 and
     * 2131952017; from collection_count_and_type at 2131952018 up to collection_extract_time_tip
     * at 2131952022 the collection_ ids are blank finals.
     */
    public static final int collection_analysis_loading = 2131952016;
    public static final int collection_analysis_star_head = 2131952017;
    public static final int collection_count_and_type;
    public static final int collection_extract_generate_fail;
    public static final int collection_extract_generate_fail_max_tip;
    public static final int collection_extract_generate_retry;
    public static final int collection_extract_time_tip;
    public static final int conversation_continue;
    public static final int conversation_with_me;
    public static final int detail_load_empty = 2131952165;
    public static final int detail_loading_failed = 2131952166;
    public static final int dialog_adjust_rules_content_hint = 2131952168;
    public static final int dialog_adjust_rules_hint = 2131952169;
    public static final int dialog_click_link_warning_content = 2131952175;
    public static final int dialog_click_link_warning_title = 2131952176;
    public static final int dialog_delete_collect_content;
    public static final int dialog_delete_collect_title;
    /**
     * The four dialog_install_notes_ ids are inline and consecutive, 2131952196 to 2131952199.
     */
    public static final int dialog_install_notes_content = 2131952196;
    public static final int dialog_install_notes_negative_btn = 2131952197;
    public static final int dialog_install_notes_positive_btn = 2131952198;
    public static final int dialog_install_notes_title = 2131952199;
    public static final int dialog_remove_all_memory_title;
    public static final int dialog_remove_memory_content;
    public static final int dialog_remove_memory_title;
    public static final int dialog_rename_rules_hint = 2131952210;
    public static final int dialog_rename_rules_tip = 2131952211;
    /**
     * The three dialog_search_install_ ids, 2131952215 to 2131952217, and
     * dialog_share_content_loading at 2131952218 are all inline.
     */
    public static final int dialog_search_install_content = 2131952215;
    public static final int dialog_search_install_text = 2131952216;
    public static final int dialog_search_install_title = 2131952217;
    public static final int dialog_share_content_loading = 2131952218;
    public static final int export_brand_text_memory_detail_tips = 2131952248;
    public static final int export_brand_tip_bold_part = 2131952249;
    public static final int image_thumbnail_talkback_hint = 2131952462;
    public static final int label_edit_add = 2131952744;
    public static final int last_conversation;
    /**
     * logo_share_content_end_subtitle and logo_share_content_top_subtitle are inline, 2131952758
     * and 2131952760, while logo_share_content_end_title between them, 2131952759, is a blank
     * final.
     */
    public static final int logo_share_content_end_subtitle = 2131952758;
    public static final int logo_share_content_end_title;
    public static final int logo_share_content_top_subtitle = 2131952760;
    public static final int main_no_memory = 2131952803;
    public static final int md_edit_the_schedule;
    public static final int md_edit_todo;
    public static final int md_retry_ai_generated;
    /**
     * The md_schedule_ ids mix both forms: add_address, add_remark, address, name and remark are
     * inline, while end_time, 2131952851, and start_time, 2131952854, come from the static block.
     */
    public static final int md_schedule_add_address = 2131952848;
    public static final int md_schedule_add_remark = 2131952849;
    public static final int md_schedule_address = 2131952850;
    public static final int md_schedule_end_time;
    public static final int md_schedule_name = 2131952852;
    public static final int md_schedule_remark = 2131952853;
    public static final int md_schedule_start_time;
    public static final int md_screen_abstract;
    public static final int md_select_date;
    public static final int md_select_time;
    public static final int md_text_abstract;
    public static final int md_xiaobu_add_remind;
    /**
     * The md_xiaobu_ ids run from 2131952859 to 2131952885; all are assigned in the static block
     * except md_xiaobu_remind and md_xiaobu_suggested, which are inline.
     */
    public static final int md_xiaobu_attraction_address;
    public static final int md_xiaobu_attraction_name;
    public static final int md_xiaobu_business_address;
    public static final int md_xiaobu_business_time;
    public static final int md_xiaobu_checkin_time;
    public static final int md_xiaobu_checkout_time;
    /**
     * The numbered siblings are consecutive: edit_hint1 to edit_hint4 are 2131952866 to
     * 2131952869, remind_edit1 to remind_edit4 are 2131952874 to 2131952877, and remind_hint1 to
     * remind_hint4 are 2131952878 to 2131952881. Each is still a separate field.
     */
    public static final int md_xiaobu_edit_hint1;
    public static final int md_xiaobu_edit_hint2;
    public static final int md_xiaobu_edit_hint3;
    public static final int md_xiaobu_edit_hint4;
    public static final int md_xiaobu_hotel_address;
    public static final int md_xiaobu_hotel_name;
    public static final int md_xiaobu_order_name;
    /**
     * md_xiaobu_remind, inline at 2131952873, sits between md_xiaobu_order_name at 2131952872 and
     * md_xiaobu_remind_edit1 at 2131952874; it is copied into callers at compile time, while its
     * md_xiaobu_ neighbours are read from this class.
     */
    public static final int md_xiaobu_remind = 2131952873;
    public static final int md_xiaobu_remind_edit1;
    public static final int md_xiaobu_remind_edit2;
    public static final int md_xiaobu_remind_edit3;
    public static final int md_xiaobu_remind_edit4;
    public static final int md_xiaobu_remind_hint1;
    public static final int md_xiaobu_remind_hint2;
    public static final int md_xiaobu_remind_hint3;
    public static final int md_xiaobu_remind_hint4;
    public static final int md_xiaobu_remove_remind;
    public static final int md_xiaobu_show_address;
    public static final int md_xiaobu_show_name;
    public static final int md_xiaobu_suggested = 2131952885;
    public static final int memory_tips_deleted;
    public static final int memory_title_edited;
    public static final int menu_collect_recommend_add_memories;
    public static final int menu_collect_recommend_adjust_collections_rules;
    public static final int menu_collect_recommend_adjust_rules;
    /**
     * menu_collect_recommend_batch_manage is inline at 2131952897 among blank-final siblings at
     * 2131952894 to 2131952896 and 2131952898.
     */
    public static final int menu_collect_recommend_batch_manage = 2131952897;
    public static final int menu_collect_recommend_rename;
    public static final int no_deleted_memory;
    public static final int permission_calendar_rationale_content;
    public static final int permission_calendar_rationale_title;
    public static final int permission_rationale_cancel;
    public static final int permission_rationale_settings;
    /**
     * popup_item_summary_copy and popup_item_summary_edit_card_or_license are inline, 2131953017
     * and 2131953018; the next three popup_item_summary_ ids, 2131953019 to 2131953021, are blank
     * finals.
     */
    public static final int popup_item_summary_copy = 2131953017;
    public static final int popup_item_summary_edit_card_or_license = 2131953018;
    public static final int popup_item_summary_edit_label;
    public static final int popup_item_summary_edit_text;
    public static final int popup_item_summary_selected_text;
    /**
     * The two raw_image_ratio_ ids are inline and consecutive, 2131953027 and 2131953028.
     */
    public static final int raw_image_ratio_1 = 2131953027;
    public static final int raw_image_ratio_2 = 2131953028;
    /**
     * schedule_dot, a blank final at 2131953046, and the inline schedule_dot_prefix at 2131953047
     * are two separate strings.
     */
    public static final int schedule_dot;
    public static final int schedule_dot_prefix = 2131953047;
    public static final int string_format_track = 2131953092;
    /**
     * text_ai_summary_analyze_edited to text_ai_summary_content_full_tmpl are inline, 2131953121
     * to 2131953125. content_less and content_more, 2131953126 and 2131953127, are blank finals,
     * short_tmpl at 2131953128 is inline again, and title at 2131953129 is a blank final.
     */
    public static final int text_ai_summary_analyze_edited = 2131953121;
    public static final int text_ai_summary_analyze_fail = 2131953122;
    public static final int text_ai_summary_analyze_retry = 2131953123;
    public static final int text_ai_summary_analyzing = 2131953124;
    public static final int text_ai_summary_content_full_tmpl = 2131953125;
    public static final int text_ai_summary_content_less;
    public static final int text_ai_summary_content_more;
    public static final int text_ai_summary_content_short_tmpl = 2131953128;
    public static final int text_ai_summary_title;
    public static final int text_alert_confirm_content;
    public static final int text_button_cancel;
    public static final int text_button_confirm;
    public static final int text_collect_list_empty_content;
    public static final int text_collect_list_empty_title;
    /**
     * text_collect_list_failed_btn is inline at 2131953138, while the other text_collect_list_
     * ids, 2131953136, 2131953137, 2131953139 and 2131953140, come from the static block.
     */
    public static final int text_collect_list_failed_btn = 2131953138;
    public static final int text_collect_list_failed_tips;
    public static final int text_collect_list_top_tips;
    public static final int text_entity_action_schedule_pre_content;
    /**
     * text_font, text_font_label, text_font_relation and text_item_title_relation are inline,
     * 2131953164 and 2131953166 to 2131953168.
     */
    public static final int text_font = 2131953164;
    public static final int text_font_label = 2131953166;
    public static final int text_font_relation = 2131953167;
    public static final int text_item_title_relation = 2131953168;
    public static final int text_language_not_supported;
    public static final int text_memory_detail_tips;
    public static final int text_memory_detail_tips_rm;
    public static final int text_memory_provider_content;
    public static final int text_memory_provider_name_empty;
    public static final int text_memory_provider_name_tmpl;
    /**
     * text_memory_provider_time, text_memory_provider_time_tmpl and
     * text_memory_raw_image_count_tmpl are inline, 2131953175 to 2131953177, after the three
     * blank-final text_memory_provider_ ids at 2131953172 to 2131953174.
     */
    public static final int text_memory_provider_time = 2131953175;
    public static final int text_memory_provider_time_tmpl = 2131953176;
    public static final int text_memory_raw_image_count_tmpl = 2131953177;
    public static final int text_memory_schedule_tag;
    public static final int text_memory_schedule_todo_add_time = 2131953179;
    public static final int text_memory_schedule_todo_datetime = 2131953180;
    public static final int text_memory_schedule_todo_modify = 2131953181;
    public static final int text_memory_schedule_todo_tag;
    public static final int text_memory_schedule_todo_tile = 2131953183;
    public static final int text_menu_delete_collect;
    public static final int text_menu_or_btn_remove;
    public static final int text_tag_template;
    public static final int textcard_or_license_info = 2131953192;
    public static final int tip_bold_part;
    public static final int tip_bold_part_rm;
    public static final int title_dialog_add_label = 2131953204;
    public static final int title_dialog_edit_label;
    public static final int title_dialog_edit_summary;
    public static final int title_fragment_deleted;
    public static final int title_recognize_link = 2131953211;
    public static final int title_share_content_preview = 2131953212;
    public static final int toast_associated_memory_empty;
    public static final int toast_associating_memory;
    /**
     * The inline toast_ ids are content_copied, entry_collect_list_finish, the two
     * jump_page_failed ids and save_relate_info_permission_content; every other toast_ id is
     * assigned in the static block.
     */
    public static final int toast_content_copied = 2131953218;
    public static final int toast_entry_collect_list_finish = 2131953227;
    public static final int toast_image_saved;
    public static final int toast_jump_page_failed_memory_deleted = 2131953230;
    public static final int toast_jump_page_failed_not_support = 2131953231;
    public static final int toast_label_count_less_limit;
    public static final int toast_length_limit;
    public static final int toast_remove_memory_finish;
    public static final int toast_repeat;
    public static final int toast_save_relate_info_permission_content = 2131953238;
    public static final int toast_title_edit_hint1;
    public static final int toast_title_edit_hint2;
    public static final int toast_type_limit;
    /**
     * The track_ ids span 2131953275 to 2131953334. Only track_flag_exit, track_flag_more,
     * track_flag_no_recognize and track_resource_name_pic are inline; the rest are blank finals.
     */
    public static final int track_entity_flag;
    public static final int track_flag_add;
    public static final int track_flag_added;
    public static final int track_flag_another;
    public static final int track_flag_complete;
    public static final int track_flag_delete;
    /**
     * track_flag_exit and track_flag_more, 2131953281 and 2131953282, sit between the blank finals
     * track_flag_delete at 2131953280 and track_flag_no_add at 2131953283.
     */
    public static final int track_flag_exit = 2131953281;
    public static final int track_flag_more = 2131953282;
    public static final int track_flag_no_add;
    public static final int track_flag_no_recognize = 2131953284;
    public static final int track_flag_save_pic;
    public static final int track_flag_schedule;
    public static final int track_flag_todo;
    public static final int track_id_type;
    public static final int track_md_address;
    public static final int track_md_copy_link_res;
    public static final int track_md_copy_res;
    public static final int track_md_dialog_cancel_res;
    public static final int track_md_dialog_normal_res;
    public static final int track_md_edit_schedule_confirm_res;
    public static final int track_md_edit_suggestion_confirm_res;
    public static final int track_md_end_time;
    public static final int track_md_more_res;
    public static final int track_md_pic_card_resource;
    public static final int track_md_pic_check;
    public static final int track_md_pic_save_resource;
    public static final int track_md_recommend_add;
    public static final int track_md_recommend_menu;
    public static final int track_md_recommend_menu_delete;
    public static final int track_md_recommend_menu_modify;
    public static final int track_md_remark;
    public static final int track_md_save_res;
    public static final int track_md_select_all_res;
    public static final int track_md_share_res;
    public static final int track_md_start_time;
    public static final int track_md_summary_entity_click;
    public static final int track_md_summary_entity_click2;
    public static final int track_md_summary_error1;
    public static final int track_md_summary_error2;
    public static final int track_md_summary_label_click;
    public static final int track_md_summary_menu_edit_content;
    public static final int track_md_summary_menu_edit_label;
    public static final int track_md_summary_menu_res;
    public static final int track_md_summary_menu_select;
    public static final int track_md_summary_text_menu_res;
    public static final int track_md_summary_url_res;
    public static final int track_md_title_edit_menu_resource;
    public static final int track_md_title_edit_menu_resource1;
    public static final int track_md_title_menu_more_resource_d;
    public static final int track_md_title_menu_more_resource_n;
    public static final int track_md_title_menu_resource;
    /**
     * track_resource_name_pic is inline at 2131953327, while track_resource_name_pic_preview, one
     * higher at 2131953328, is a blank final and a distinct string.
     */
    public static final int track_resource_name_pic = 2131953327;
    public static final int track_resource_name_pic_preview;
    public static final int track_resource_type_button;
    public static final int track_resource_type_link;
    public static final int track_resource_type_memory_id;
    public static final int track_resource_type_pic;
    public static final int track_resource_type_text;
    public static final int track_text_memory_provider_name_tmpl;

    static {
        action_bottom_save_image = 2131951645;
        action_schedule_add = 2131951651;
        action_schedule_added = 2131951652;
        action_schedule_check = 2131951653;
        bg_collection_detail_bottom_coz = 2131951851;
        business_detail_text_dialog_detail_url = 2131951873;
        business_detail_title_dialog_detail_url = 2131951874;
        collection_count_and_type = 2131952018;
        collection_extract_generate_fail = 2131952019;
        collection_extract_generate_fail_max_tip = 2131952020;
        collection_extract_generate_retry = 2131952021;
        collection_extract_time_tip = 2131952022;
        conversation_continue = 2131952054;
        conversation_with_me = 2131952059;
        dialog_delete_collect_content = 2131952188;
        dialog_delete_collect_title = 2131952189;
        dialog_remove_all_memory_title = 2131952207;
        dialog_remove_memory_content = 2131952208;
        dialog_remove_memory_title = 2131952209;
        last_conversation = 2131952748;
        logo_share_content_end_title = 2131952759;
        md_edit_the_schedule = 2131952845;
        md_edit_todo = 2131952846;
        md_retry_ai_generated = 2131952847;
        md_schedule_end_time = 2131952851;
        md_schedule_start_time = 2131952854;
        md_screen_abstract = 2131952855;
        md_select_date = 2131952856;
        md_select_time = 2131952857;
        md_text_abstract = 2131952858;
        md_xiaobu_add_remind = 2131952859;
        md_xiaobu_attraction_address = 2131952860;
        md_xiaobu_attraction_name = 2131952861;
        md_xiaobu_business_address = 2131952862;
        md_xiaobu_business_time = 2131952863;
        md_xiaobu_checkin_time = 2131952864;
        md_xiaobu_checkout_time = 2131952865;
        md_xiaobu_edit_hint1 = 2131952866;
        md_xiaobu_edit_hint2 = 2131952867;
        md_xiaobu_edit_hint3 = 2131952868;
        md_xiaobu_edit_hint4 = 2131952869;
        md_xiaobu_hotel_address = 2131952870;
        md_xiaobu_hotel_name = 2131952871;
        md_xiaobu_order_name = 2131952872;
        md_xiaobu_remind_edit1 = 2131952874;
        md_xiaobu_remind_edit2 = 2131952875;
        md_xiaobu_remind_edit3 = 2131952876;
        md_xiaobu_remind_edit4 = 2131952877;
        md_xiaobu_remind_hint1 = 2131952878;
        md_xiaobu_remind_hint2 = 2131952879;
        md_xiaobu_remind_hint3 = 2131952880;
        md_xiaobu_remind_hint4 = 2131952881;
        md_xiaobu_remove_remind = 2131952882;
        md_xiaobu_show_address = 2131952883;
        md_xiaobu_show_name = 2131952884;
        memory_tips_deleted = 2131952892;
        memory_title_edited = 2131952893;
        menu_collect_recommend_add_memories = 2131952894;
        menu_collect_recommend_adjust_collections_rules = 2131952895;
        menu_collect_recommend_adjust_rules = 2131952896;
        menu_collect_recommend_rename = 2131952898;
        no_deleted_memory = 2131952979;
        permission_calendar_rationale_content = 2131953004;
        permission_calendar_rationale_title = 2131953005;
        permission_rationale_cancel = 2131953007;
        permission_rationale_settings = 2131953008;
        popup_item_summary_edit_label = 2131953019;
        popup_item_summary_edit_text = 2131953020;
        popup_item_summary_selected_text = 2131953021;
        schedule_dot = 2131953046;
        text_ai_summary_content_less = 2131953126;
        text_ai_summary_content_more = 2131953127;
        text_ai_summary_title = 2131953129;
        text_alert_confirm_content = 2131953130;
        text_button_cancel = 2131953132;
        text_button_confirm = 2131953133;
        text_collect_list_empty_content = 2131953136;
        text_collect_list_empty_title = 2131953137;
        text_collect_list_failed_tips = 2131953139;
        text_collect_list_top_tips = 2131953140;
        text_entity_action_schedule_pre_content = 2131953162;
        text_language_not_supported = 2131953169;
        text_memory_detail_tips = 2131953170;
        text_memory_detail_tips_rm = 2131953171;
        text_memory_provider_content = 2131953172;
        text_memory_provider_name_empty = 2131953173;
        text_memory_provider_name_tmpl = 2131953174;
        text_memory_schedule_tag = 2131953178;
        text_memory_schedule_todo_tag = 2131953182;
        text_menu_delete_collect = 2131953184;
        text_menu_or_btn_remove = 2131953185;
        text_tag_template = 2131953191;
        tip_bold_part = 2131953200;
        tip_bold_part_rm = 2131953201;
        title_dialog_edit_label = 2131953205;
        title_dialog_edit_summary = 2131953206;
        title_fragment_deleted = 2131953207;
        toast_associated_memory_empty = 2131953214;
        toast_associating_memory = 2131953215;
        toast_image_saved = 2131953229;
        toast_label_count_less_limit = 2131953232;
        toast_length_limit = 2131953233;
        toast_remove_memory_finish = 2131953236;
        toast_repeat = 2131953237;
        toast_title_edit_hint1 = 2131953239;
        toast_title_edit_hint2 = 2131953240;
        toast_type_limit = 2131953241;
        track_entity_flag = 2131953275;
        track_flag_add = 2131953276;
        track_flag_added = 2131953277;
        track_flag_another = 2131953278;
        track_flag_complete = 2131953279;
        track_flag_delete = 2131953280;
        track_flag_no_add = 2131953283;
        track_flag_save_pic = 2131953285;
        track_flag_schedule = 2131953286;
        track_flag_todo = 2131953287;
        track_id_type = 2131953288;
        track_md_address = 2131953289;
        track_md_copy_link_res = 2131953290;
        track_md_copy_res = 2131953291;
        track_md_dialog_cancel_res = 2131953292;
        track_md_dialog_normal_res = 2131953293;
        track_md_edit_schedule_confirm_res = 2131953294;
        track_md_edit_suggestion_confirm_res = 2131953295;
        track_md_end_time = 2131953296;
        track_md_more_res = 2131953297;
        track_md_pic_card_resource = 2131953298;
        track_md_pic_check = 2131953299;
        track_md_pic_save_resource = 2131953300;
        track_md_recommend_add = 2131953301;
        track_md_recommend_menu = 2131953302;
        track_md_recommend_menu_delete = 2131953303;
        track_md_recommend_menu_modify = 2131953304;
        track_md_remark = 2131953305;
        track_md_save_res = 2131953306;
        track_md_select_all_res = 2131953307;
        track_md_share_res = 2131953308;
        track_md_start_time = 2131953309;
        track_md_summary_entity_click = 2131953310;
        track_md_summary_entity_click2 = 2131953311;
        track_md_summary_error1 = 2131953312;
        track_md_summary_error2 = 2131953313;
        track_md_summary_label_click = 2131953314;
        track_md_summary_menu_edit_content = 2131953315;
        track_md_summary_menu_edit_label = 2131953316;
        track_md_summary_menu_res = 2131953317;
        track_md_summary_menu_select = 2131953318;
        track_md_summary_text_menu_res = 2131953319;
        track_md_summary_url_res = 2131953320;
        track_md_title_edit_menu_resource = 2131953321;
        track_md_title_edit_menu_resource1 = 2131953322;
        track_md_title_menu_more_resource_d = 2131953323;
        track_md_title_menu_more_resource_n = 2131953324;
        track_md_title_menu_resource = 2131953325;
        track_resource_name_pic_preview = 2131953328;
        track_resource_type_button = 2131953329;
        track_resource_type_link = 2131953330;
        track_resource_type_memory_id = 2131953331;
        track_resource_type_pic = 2131953332;
        track_resource_type_text = 2131953333;
        track_text_memory_provider_name_tmpl = 2131953334;
    }

    /**
     * Private and empty, so no instance can be made outside this class; all ids are read
     * statically.
     */
    private R$string() {
    }
}
