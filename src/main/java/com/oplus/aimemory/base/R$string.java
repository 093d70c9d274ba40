/*
 * Holds 133 int IDs for string resources, with no methods or instance state. Twenty-three fields
 * are inline constant variables, and the other 110 are blank finals that the static initializer
 * assigns once each. The two kinds are interleaved, and in declaration order, which is name order,
 * the values rise from 2131951756 for ai_summary_generate_failed to 2131953480 for
 * user_notice_updates_detail. A field's kind decides whether it can label a switch case and
 * whether reading it initializes the class; it does not decide which resource it names.
 */
package com.oplus.aimemory.base;

/**
 * Final with a private constructor, so the class only holds its static fields.
 */
public final class R$string {

    public static final int ai_summary_generate_failed;

    public static final int app_add_shortcut_less;

    public static final int app_agree_and_use;

    public static final int app_agreement_less;

    /**
     * app_auto_recording_description (blank final, 2131951771) and
     * app_automatic_recording_description (inline, 2131951773) are different fields with different
     * values, so swapping them looks up a different string.
     */
    public static final int app_auto_recording_description;

    public static final int app_automatic_recording_description = 2131951773;

    public static final int app_automatic_recording_less;

    public static final int app_calendar;

    public static final int app_disagree;

    public static final int app_invitation_info_protection_less;

    public static final int app_memory_invitation_info_protection_less;

    public static final int app_message_desc;

    public static final int app_name;

    public static final int app_note;

    public static final int app_screen_agreement;

    public static final int app_screen_invitation_info_protection;

    public static final int app_welcome_use;

    public static final int base_ai_reload;

    public static final int base_main_menu_settings;

    public static final int base_recycle_info;

    public static final int can_not_memory_hint;

    public static final int cardInfo_format;

    /**
     * From collect_id_card_info_function (2131951961) down to collect_memory_info_usage_scenarios
     * (2131952003), the forty-three collect_* fields hold an unbroken run of values, even though
     * they mix inline fields and blank finals. collect_info_account_qq, for instance, is the
     * inline 2131951965 between the blank finals 2131951964 and 2131951966.
     */
    public static final int collect_id_card_info_function;

    public static final int collect_id_card_info_title;

    public static final int collect_info_account_email;

    public static final int collect_info_account_phone;

    public static final int collect_info_account_qq = 2131951965;

    public static final int collect_info_answer;

    public static final int collect_info_app_tag;

    public static final int collect_info_collect_count;

    public static final int collect_info_collect_describe;

    public static final int collect_info_collect_function;

    public static final int collect_info_collect_title;

    public static final int collect_info_content = 2131951972;

    public static final int collect_info_evidence;

    public static final int collect_info_explain_summary = 2131951974;

    public static final int collect_info_feedback_bug;

    public static final int collect_info_flash;

    public static final int collect_info_function_scenarios = 2131951977;

    public static final int collect_info_gather_screen;

    public static final int collect_info_help_feedback;

    public static final int collect_info_one_month;

    public static final int collect_info_one_year;

    public static final int collect_info_os;

    public static final int collect_info_purpose = 2131951983;

    public static final int collect_info_query;

    public static final int collect_info_query_desc;

    public static final int collect_info_safe_1;

    public static final int collect_info_safe_2;

    public static final int collect_info_safe_3;

    public static final int collect_info_screen;

    public static final int collect_info_search;

    public static final int collect_info_service;

    public static final int collect_info_seven_day;

    public static final int collect_info_status = 2131951993;

    public static final int collect_info_three_month;

    public static final int collect_info_use_time;

    public static final int collect_info_user = 2131951996;

    public static final int collect_memory_consult_content;

    public static final int collect_memory_consult_title = 2131951998;

    public static final int collect_memory_consult_usage_scenarios;

    public static final int collect_memory_info_content = 2131952000;

    public static final int collect_memory_info_function;

    public static final int collect_memory_info_title;

    public static final int collect_memory_info_usage_scenarios;

    /**
     * Jumps to 2131952056 after the collect_* run ends at 2131952003.
     */
    public static final int conversation_now;

    /**
     * The dialog_delete_* fields here use 2131952187, 2131952190 and 2131952191. A field named
     * dialog_delete_count_memories_title exists only in R$plurals, holding 2131820559.
     */
    public static final int dialog_delete_all_memories_title;

    public static final int dialog_delete_memory_content;

    public static final int dialog_delete_single_memory_title;

    public static final int dialog_goto_power_usage_detail_message;

    public static final int dialog_goto_power_usage_detail_title;

    /**
     * The negative, positive and title fields of dialog_request_network_* hold 2131952212 to
     * 2131952214.
     */
    public static final int dialog_request_network_negative;

    public static final int dialog_request_network_positive;

    public static final int dialog_request_network_title;

    /**
     * The seven entity_* fields are blank finals with consecutive values 2131952231 to 2131952237,
     * entity_address first and entity_webLink last.
     */
    public static final int entity_address;

    public static final int entity_copy;

    public static final int entity_dataTime;

    public static final int entity_digit;

    public static final int entity_email;

    public static final int entity_number;

    public static final int entity_webLink;

    /**
     * Inline at 2131952448, between entity_webLink (2131952237) and individual_app_event_info
     * (2131952466).
     */
    public static final int filename_format = 2131952448;

    /**
     * The individual_* fields run from 2131952466 to 2131952475, with no field here for
     * 2131952471, 2131952473 or 2131952474. individual_devices_data and individual_use_data are
     * the inline ones.
     */
    public static final int individual_app_event_info;

    public static final int individual_device_brand;

    public static final int individual_device_model;

    public static final int individual_devices_data = 2131952469;

    public static final int individual_duid;

    public static final int individual_feedback_content;

    public static final int individual_use_data = 2131952475;

    /**
     * The seven introduce_guide_* fields hold 2131952721, 2131952722, 2131952724, 2131952728,
     * 2131952729, 2131952730 and 2131952731, all set in the static initializer.
     */
    public static final int introduce_guide_content_first_with_magic_key;

    public static final int introduce_guide_content_first_without_magic_key;

    public static final int introduce_guide_content_second;

    public static final int introduce_guide_start;

    public static final int introduce_guide_title_first;

    public static final int introduce_guide_title_first_key;

    public static final int introduce_guide_title_second;

    /**
     * label_format (2131952745) and list_text_mul_tab (2131952750) are inline constants, between
     * the introduce_guide_* block and md_retry_ai_generated (2131952847).
     */
    public static final int label_format = 2131952745;

    public static final int list_text_mul_tab = 2131952750;

    public static final int md_retry_ai_generated;

    public static final int more_images_format = 2131952905;

    public static final int personal_info_html;

    /**
     * replay (2131953042) and start_play (2131953089) are inline, while started (2131953090), one
     * above start_play, is a blank final.
     */
    public static final int replay = 2131953042;

    public static final int start_play = 2131953089;

    public static final int started;

    public static final int structure_format;

    public static final int tag_format_more = 2131953111;

    /**
     * The fifteen text_entity_action_* fields are blank finals holding the unbroken run 2131953147
     * to 2131953161, from text_entity_action_add_as_schedule to
     * text_entity_action_number_send_sms.
     */
    public static final int text_entity_action_add_as_schedule;

    public static final int text_entity_action_add_as_todo;

    public static final int text_entity_action_address_nav;

    public static final int text_entity_action_address_share;

    public static final int text_entity_action_copy;

    public static final int text_entity_action_delete;

    public static final int text_entity_action_edit;

    public static final int text_entity_action_email_new;

    public static final int text_entity_action_email_save;

    public static final int text_entity_action_link_open_browser;

    public static final int text_entity_action_link_save_bookmark;

    public static final int text_entity_action_link_view_floating;

    public static final int text_entity_action_number_call;

    public static final int text_entity_action_number_save;

    public static final int text_entity_action_number_send_sms;

    /**
     * The three *_permission_content fields are inline at 2131953187, 2131953188 and 2131953190.
     * text_select_page_title, a blank final, holds 2131953189 between them.
     */
    public static final int text_relate_info_permission_content = 2131953187;

    public static final int text_save_pic_permission_content = 2131953188;

    public static final int text_select_page_title;

    public static final int text_show_icon_or_application_permission_content = 2131953190;

    public static final int third_list_info_html;

    /**
     * toast_deleted_tip (2131953226) and toast_not_found (2131953235) are blank finals, while
     * toast_find_origin_failed (2131953228), which sits between them, is inline.
     */
    public static final int toast_deleted_tip;

    public static final int toast_find_origin_failed = 2131953228;

    public static final int toast_not_found;

    /**
     * user_agreement_html and user_experience_program_html hold 2131953476 and 2131953477.
     * user_notice_updates and its _detail field follow at 2131953479 and 2131953480, the highest
     * value in the class.
     */
    public static final int user_agreement_html;

    public static final int user_experience_program_html;

    public static final int user_notice_updates;

    public static final int user_notice_updates_detail;

    static {
        // Gives each of the 110 blank finals its only value; a missing or doubled assignment fails
        // to compile, and the block runs at class initialization.
        ai_summary_generate_failed = 2131951756;
        app_add_shortcut_less = 2131951765;
        app_agree_and_use = 2131951767;
        app_agreement_less = 2131951769;
        app_auto_recording_description = 2131951771;
        app_automatic_recording_less = 2131951774;
        app_calendar = 2131951776;
        app_disagree = 2131951813;
        app_invitation_info_protection_less = 2131951818;
        app_memory_invitation_info_protection_less = 2131951826;
        app_message_desc = 2131951828;
        app_name = 2131951829;
        app_note = 2131951830;
        app_screen_agreement = 2131951837;
        app_screen_invitation_info_protection = 2131951838;
        app_welcome_use = 2131951843;
        base_ai_reload = 2131951848;
        base_main_menu_settings = 2131951849;
        base_recycle_info = 2131951850;
        can_not_memory_hint = 2131951895;
        cardInfo_format = 2131951898;
        collect_id_card_info_function = 2131951961;
        collect_id_card_info_title = 2131951962;
        collect_info_account_email = 2131951963;
        collect_info_account_phone = 2131951964;
        collect_info_answer = 2131951966;
        collect_info_app_tag = 2131951967;
        collect_info_collect_count = 2131951968;
        collect_info_collect_describe = 2131951969;
        collect_info_collect_function = 2131951970;
        collect_info_collect_title = 2131951971;
        collect_info_evidence = 2131951973;
        collect_info_feedback_bug = 2131951975;
        collect_info_flash = 2131951976;
        collect_info_gather_screen = 2131951978;
        collect_info_help_feedback = 2131951979;
        collect_info_one_month = 2131951980;
        collect_info_one_year = 2131951981;
        collect_info_os = 2131951982;
        collect_info_query = 2131951984;
        collect_info_query_desc = 2131951985;
        collect_info_safe_1 = 2131951986;
        collect_info_safe_2 = 2131951987;
        collect_info_safe_3 = 2131951988;
        collect_info_screen = 2131951989;
        collect_info_search = 2131951990;
        collect_info_service = 2131951991;
        collect_info_seven_day = 2131951992;
        collect_info_three_month = 2131951994;
        collect_info_use_time = 2131951995;
        collect_memory_consult_content = 2131951997;
        collect_memory_consult_usage_scenarios = 2131951999;
        collect_memory_info_function = 2131952001;
        collect_memory_info_title = 2131952002;
        collect_memory_info_usage_scenarios = 2131952003;
        conversation_now = 2131952056;
        dialog_delete_all_memories_title = 2131952187;
        dialog_delete_memory_content = 2131952190;
        dialog_delete_single_memory_title = 2131952191;
        dialog_goto_power_usage_detail_message = 2131952194;
        dialog_goto_power_usage_detail_title = 2131952195;
        dialog_request_network_negative = 2131952212;
        dialog_request_network_positive = 2131952213;
        dialog_request_network_title = 2131952214;
        entity_address = 2131952231;
        entity_copy = 2131952232;
        entity_dataTime = 2131952233;
        entity_digit = 2131952234;
        entity_email = 2131952235;
        entity_number = 2131952236;
        entity_webLink = 2131952237;
        individual_app_event_info = 2131952466;
        individual_device_brand = 2131952467;
        individual_device_model = 2131952468;
        individual_duid = 2131952470;
        individual_feedback_content = 2131952472;
        introduce_guide_content_first_with_magic_key = 2131952721;
        introduce_guide_content_first_without_magic_key = 2131952722;
        introduce_guide_content_second = 2131952724;
        introduce_guide_start = 2131952728;
        introduce_guide_title_first = 2131952729;
        introduce_guide_title_first_key = 2131952730;
        introduce_guide_title_second = 2131952731;
        md_retry_ai_generated = 2131952847;
        personal_info_html = 2131953010;
        started = 2131953090;
        structure_format = 2131953093;
        text_entity_action_add_as_schedule = 2131953147;
        text_entity_action_add_as_todo = 2131953148;
        text_entity_action_address_nav = 2131953149;
        text_entity_action_address_share = 2131953150;
        text_entity_action_copy = 2131953151;
        text_entity_action_delete = 2131953152;
        text_entity_action_edit = 2131953153;
        text_entity_action_email_new = 2131953154;
        text_entity_action_email_save = 2131953155;
        text_entity_action_link_open_browser = 2131953156;
        text_entity_action_link_save_bookmark = 2131953157;
        text_entity_action_link_view_floating = 2131953158;
        text_entity_action_number_call = 2131953159;
        text_entity_action_number_save = 2131953160;
        text_entity_action_number_send_sms = 2131953161;
        text_select_page_title = 2131953189;
        third_list_info_html = 2131953197;
        toast_deleted_tip = 2131953226;
        toast_not_found = 2131953235;
        user_agreement_html = 2131953476;
        user_experience_program_html = 2131953477;
        user_notice_updates = 2131953479;
        user_notice_updates_detail = 2131953480;
    }

    /**
     * Empty and private, so nothing outside the class can construct one.
     */
    private R$string() {
    }
}
