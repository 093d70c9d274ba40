/*
 * Resource ID constants for strings covering action labels, timeline and duration formats,
 * empty-state text, error tips and toast messages. Every member is a static final int, so each
 * reference is a constant expression, and the private constructor leaves the class as a plain
 * holder.
 */
package com.oplus.aimemory.commonres;

public final class R$string {
    /**
     * Action button labels such as cancel, delete and search, plus the select-all and
     * cancel-select-all pair.
     */
    public static final int action_cancel = 2131951646;
    public static final int action_cancel_select_all = 2131951647;
    public static final int action_complete = 2131951648;
    public static final int action_delete = 2131951650;
    public static final int action_search = 2131951654;
    public static final int action_select = 2131951655;
    public static final int action_select_all = 2131951656;
    public static final int app_add_shortcut_to_desk = 2131951766;
    public static final int app_current_has_shortcut = 2131951812;
    /**
     * Separator, date and duration formats; the timeline entries cover day, month, month-day, year
     * and year-month granularity, with today and yesterday labels beside them.
     */
    public static final int common_comma_separator = 2131952034;
    public static final int common_details_hms = 2131952035;
    public static final int common_details_ms = 2131952036;
    public static final int common_timeline_d = 2131952037;
    public static final int common_timeline_mm = 2131952038;
    public static final int common_timeline_mmdd = 2131952039;
    public static final int common_timeline_yyyy = 2131952040;
    public static final int common_timeline_yyyymm = 2131952041;
    public static final int common_today = 2131952042;
    public static final int common_yesterday = 2131952043;
    public static final int commonres_add = 2131952044;
    public static final int commonres_empty_title = 2131952045;
    public static final int commonres_search_edit_text_hint = 2131952046;
    public static final int copy = 2131952060;
    public static final int dialog_button_ok = 2131952173;
    /**
     * Tips for entity actions that fail to send email or find no map app.
     */
    public static final int entity_action_tips_failed_to_send_email = 2131952229;
    public static final int entity_action_tips_no_map_app_found = 2131952230;
    public static final int label_format_common = 2131952746;
    public static final int label_format_more = 2131952747;
    public static final int main_ai_default = 2131952790;
    public static final int main_bg_coz_assets = 2131952797;
    public static final int main_no_memory = 2131952803;
    public static final int network_error = 2131952977;
    public static final int out_bundle_content = 2131952995;
    public static final int save = 2131953045;
    public static final int select_all = 2131953059;
    public static final int share = 2131953076;
    public static final int text_abstract_content_less = 2131953120;
    public static final int text_analyzing_title = 2131953131;
    /**
     * Six create_collect toast strings covering count, internet speed, invalid or sensitive
     * meaning, name and missing network limits.
     */
    public static final int toast_create_collect_count_limit = 2131953220;
    public static final int toast_create_collect_internet_speed_limit = 2131953221;
    public static final int toast_create_collect_meaning_invalid_limit = 2131953222;
    public static final int toast_create_collect_meaning_sensitive_limit = 2131953223;
    public static final int toast_create_collect_name_limit = 2131953224;
    public static final int toast_create_collect_no_network_limit = 2131953225;

    /**
     * Private so nothing creates an instance.
     */
    private R$string() {
    }
}
