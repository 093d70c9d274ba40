/*
 * Holds string resource IDs as compile-time constants, which Java copies into each caller, so a
 * changed value only reaches callers that are recompiled. The 94 ai_ask_* IDs fill 0x7f14002e to
 * 0x7f14008b with no gaps, in name order. empty_anim_file_name stands alone at 0x7f140263. Because
 * declaration order and value order differ, read a value from its own constant, never from its
 * neighbour in the file.
 */
package com.oplus.support.dmp.aiask;

public final class R$string {


    /**
     * Several labels come in pairs whose second member adds _name, and each pair holds adjacent
     * values. For example, ai_ask_calendar is 0x7f14003a and ai_ask_calendar_name is 0x7f14003b;
     * the same holds for document, note, photo and settings.
     */
    public static final int ai_ask_calendar = 0x7f14003a;
    public static final int ai_ask_close = 0x7f14003d;
    public static final int ai_ask_document = 0x7f140043;
    public static final int ai_ask_local_file_has_not_been_parsed = 0x7f140058;
    public static final int ai_ask_parsing_local_file_ready_use = 0x7f14006d;
    public static final int ai_ask_now_available = 0x7f140065;
    public static final int ai_ask_parsing_complete = 0x7f140069;
    public static final int ai_ask_photo = 0x7f14006f;
    public static final int ai_ask_re_searching_local_information = 0x7f140074;
    public static final int ai_ask_settings = 0x7f140079;
    /**
     * ai_ask_all (0x7f140035) and ai_ask_all_select (0x7f140036) are adjacent because one name is
     * a prefix of the other.
     */
    public static final int ai_ask_all = 0x7f140035;
    /**
     * At 0x7f14002e this is the lowest ai_ask_* value, because its name sorts first.
     */
    public static final int ai_ask_additional_questions = 0x7f14002e;
    public static final int ai_ask_note = 0x7f140063;
    public static final int ai_ask_content_no_reference_export = 0x7f140040;
    public static final int ai_ask_calendar_name = 0x7f14003b;
    public static final int ai_ask_parsing_local_file_later = 0x7f14006b;
    public static final int ai_ask_make_sure_that_least_space = 0x7f14005c;
    public static final int ai_ask_parsing_use_later = 0x7f14006e;
    public static final int ai_ask_will_parse_local_file = 0x7f14008a;
    public static final int ai_ask_later_parse = 0x7f140055;
    public static final int ai_ask_go_to_clean_up = 0x7f14004c;
    public static final int ai_ask_managing_storage = 0x7f14005d;
    public static final int ai_ask_immediate_parsing = 0x7f140053;
    public static final int ai_ask_neglect = 0x7f14005e;
    /**
     * The day labels are far apart in value: ai_ask_before_yesterday is 0x7f140037, ai_ask_today
     * is 0x7f140088 and ai_ask_yesterday is 0x7f14008b, the highest ai_ask_* value. Code that
     * picks a day label must map each case to its own constant rather than offset from one.
     */
    public static final int ai_ask_yesterday = 0x7f14008b;
    public static final int ai_ask_today = 0x7f140088;
    public static final int ai_ask_before_yesterday = 0x7f140037;
    public static final int ai_ask_settings_name = 0x7f14007a;

    private R$string() {
    }
    public static final int ai_ask_storage_of_memory = 0x7f14007c;
    /**
     * These three idle-time strings are not adjacent: low power is 0x7f14005b, system load
     * 0x7f14007d and temperature 0x7f14007f.
     */
    public static final int ai_ask_low_power_will_idle_time = 0x7f14005b;
    public static final int ai_ask_temperature_high_will_idle_time = 0x7f14007f;
    public static final int ai_ask_system_load_high_will_idle_time = 0x7f14007d;

    public static final int ai_ask_parsing_local_file_need_long_time = 0x7f14006c;

    /**
     * The four ai_ask_exception_* strings sit together at 0x7f140045 to 0x7f140048, with
     * ai_ask_exception_not_install last by name.
     */
    public static final int ai_ask_exception_not_install = 0x7f140048;

    public static final int ai_ask_ai_span = 0x7f140033;

    public static final int ai_ask_ai_content_reference_only = 0x7f14002f;
    public static final int ai_ask_ai_expand = 0x7f140030;
    public static final int ai_ask_ai_is_being_used = 0x7f140031;
    public static final int ai_ask_ai_no_content = 0x7f140032;
    public static final int ai_ask_ai_view_more = 0x7f140034;
    public static final int ai_ask_all_select = 0x7f140036;
    public static final int ai_ask_bt_download = 0x7f140038;
    public static final int ai_ask_bu_content_reference_only = 0x7f140039;
    public static final int ai_ask_cannot_be_used_permission = 0x7f14003c;
    public static final int ai_ask_content_is_risky = 0x7f14003e;
    public static final int ai_ask_content_no_reference = 0x7f14003f;
    public static final int ai_ask_copy = 0x7f140041;
    public static final int ai_ask_device_temperature_too_high = 0x7f140042;
    public static final int ai_ask_document_name = 0x7f140044;
    public static final int ai_ask_exception_downloading = 0x7f140045;
    public static final int ai_ask_exception_installing = 0x7f140046;
    public static final int ai_ask_exception_no_model = 0x7f140047;
    public static final int ai_ask_expired = 0x7f140049;
    public static final int ai_ask_go_to_agree = 0x7f14004a;
    public static final int ai_ask_go_to_authorization = 0x7f14004b;
    public static final int ai_ask_go_to_login = 0x7f14004d;
    public static final int ai_ask_go_to_parse = 0x7f14004e;
    public static final int ai_ask_guide_words = 0x7f14004f;
    public static final int ai_ask_has_not_been_initialized = 0x7f140050;
    public static final int ai_ask_has_stopped_generating = 0x7f140051;
    public static final int ai_ask_have_not_logged_account = 0x7f140052;
    public static final int ai_ask_insufficient_storage_space = 0x7f140054;
    public static final int ai_ask_llm_answer_is_risky = 0x7f140056;
    public static final int ai_ask_llm_timeout = 0x7f140057;
    public static final int ai_ask_local_file_parsing = 0x7f140059;
    public static final int ai_ask_low_battery = 0x7f14005a;
    public static final int ai_ask_new_search_model_detected = 0x7f14005f;
    public static final int ai_ask_no_network_connection = 0x7f140060;
    public static final int ai_ask_no_related_content = 0x7f140061;
    public static final int ai_ask_no_relevant_content_current_app = 0x7f140062;
    public static final int ai_ask_note_name = 0x7f140064;
    public static final int ai_ask_oppo_content_reference_only = 0x7f140066;
    public static final int ai_ask_other_related_content = 0x7f140067;
    public static final int ai_ask_other_related_content_number = 0x7f140068;
    public static final int ai_ask_parsing_has_been_paused = 0x7f14006a;
    public static final int ai_ask_photo_name = 0x7f140070;
    public static final int ai_ask_please_agree = 0x7f140071;
    public static final int ai_ask_query_is_meaningless = 0x7f140072;
    public static final int ai_ask_query_is_risky = 0x7f140073;
    public static final int ai_ask_repeat_schedule = 0x7f140075;
    public static final int ai_ask_retry = 0x7f140076;
    public static final int ai_ask_see_all_sources = 0x7f140077;
    public static final int ai_ask_service_error = 0x7f140078;
    public static final int ai_ask_share = 0x7f14007b;
    public static final int ai_ask_system_load_too_high = 0x7f14007e;
    public static final int ai_ask_title_default = 0x7f140080;
    /**
     * The title strings run from ai_ask_title_default at 0x7f140080 through stage_2, stage_3 and
     * stage_4 to stage_repeat_2 at 0x7f140084. Adding an offset to one of them to reach another
     * works only while no new title name sorts between them.
     */
    public static final int ai_ask_title_stage_2 = 0x7f140081;
    public static final int ai_ask_title_stage_3 = 0x7f140082;
    public static final int ai_ask_title_stage_4 = 0x7f140083;
    public static final int ai_ask_title_stage_repeat_2 = 0x7f140084;
    /**
     * ai_ask_to_initialization and ai_ask_to_initialization_percentage are adjacent at 0x7f140085
     * and 0x7f140086, followed by ai_ask_to_ues at 0x7f140087.
     */
    public static final int ai_ask_to_initialization = 0x7f140085;
    public static final int ai_ask_to_initialization_percentage = 0x7f140086;
    public static final int ai_ask_to_ues = 0x7f140087;
    public static final int ai_ask_try_search = 0x7f140089;
    /**
     * This is the only string here without the ai_ask_ prefix. Its value, 0x7f140263, lies well
     * above the ai_ask_* block.
     */
    public static final int empty_anim_file_name = 0x7f140263;

}
