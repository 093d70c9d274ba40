/*
 * Holds integer IDs of string resources, read with getString or handed directly to APIs that take
 * a string resource ID, such as Toast.makeText and a dialog's setTitle. Each ID stays fixed while
 * its text follows the current locale, so text read before a locale change keeps the old language.
 * The fields are literal static final ints, copied into every class that reads them.
 */
package com.oplus.aimemory.business.mainpage;

public final class R$string {
    public static final int ai_summary_generate_failed = 2131951756;
    public static final int article_text = 2131951846;
    public static final int button_collect_recommend_not_interested = 2131951875;
    public static final int button_collect_recommend_reserve = 2131951876;
    /**
     * collect_no_memory, main_no_memory and text_collect_tip_no_memory are three entries with
     * separate IDs, and editing the text of one leaves the others unchanged.
     */
    public static final int collect_no_memory = 2131952004;
    public static final int collect_recommend_reasons = 2131952010;
    public static final int collect_recommend_title = 2131952011;
    public static final int collect_tab_title = 2131952015;
    public static final int create_session = 2131952155;
    public static final int detail_load_empty = 2131952165;
    public static final int dialog_cancel = 2131952174;
    public static final int dialog_create_collect_content_hint = 2131952183;
    public static final int dialog_create_collect_editText_hint = 2131952184;
    public static final int dialog_create_collect_tips = 2131952185;
    public static final int dialog_create_collect_title = 2131952186;
    public static final int dialog_delete_collect_content = 2131952188;
    public static final int dialog_delete_collect_title = 2131952189;
    /**
     * When button texts like dialog_finish and dialog_cancel are passed as IDs to a dialog
     * builder's setPositiveButton or setNegativeButton, they are resolved against the dialog's
     * context as it is built.
     */
    public static final int dialog_finish = 2131952193;
    public static final int dialog_open = 2131952202;
    public static final int dialog_remove_all_memory_title = 2131952207;
    public static final int dialog_remove_memory_content = 2131952208;
    public static final int dialog_remove_memory_title = 2131952209;
    public static final int image_ratio_1 = 2131952460;
    public static final int image_ratio_2 = 2131952461;
    public static final int insight_no_json = 2131952703;
    public static final int insight_nodata = 2131952704;
    /**
     * getString returns plain text and drops any styling markup in the resource, while getText
     * keeps that markup as spans. Use getText wherever this text carries styling.
     */
    public static final int insight_slogan = 2131952705;
    public static final int inter_font = 2131952706;
    /**
     * label_format_more, tag_format_more and tag_more_format are three separate strings with the
     * IDs 2131952747, 2131953111 and 2131953112. Their similar names do not link them in any way.
     */
    public static final int label_format_more = 2131952747;
    public static final int main_ai_reload = 2131952791;
    public static final int main_analyze_failed = 2131952792;
    public static final int main_analyzing_title = 2131952793;
    public static final int main_app_lock_content = 2131952794;
    public static final int main_app_lock_title = 2131952795;
    public static final int main_app_lock_toast = 2131952796;
    public static final int main_fifty_count_title = 2131952798;
    public static final int main_guide_click_to_view = 2131952799;
    public static final int main_guide_not_show_again = 2131952800;
    public static final int main_guide_summary = 2131952801;
    public static final int main_guide_title = 2131952802;
    public static final int main_no_memory = 2131952803;
    public static final int main_one_count_title = 2131952804;
    public static final int main_one_hundred_count_title = 2131952805;
    public static final int main_one_hundred_day_title = 2131952806;
    public static final int main_one_year_day_oneplus_title = 2131952807;
    public static final int main_one_year_day_oppo_title = 2131952808;
    public static final int main_one_year_day_title = 2131952809;
    public static final int main_thirty_day_title = 2131952810;
    /**
     * This string is separate from the plural R$plurals.main_title_greet_count. It does not change
     * with a count, since only getQuantityString picks a form by quantity.
     */
    public static final int main_title_greet_count_more = 2131952811;
    public static final int main_total_memory = 2131952812;
    public static final int main_twenty_count_title = 2131952813;
    public static final int main_twenty_one_day_title = 2131952814;
    public static final int main_zero_one_count_oneplus_title = 2131952815;
    public static final int main_zero_one_count_oppo_title = 2131952816;
    public static final int main_zero_one_count_title = 2131952817;
    public static final int mainpage_menu_switch_env = 2131952818;
    public static final int mainpage_switch_env_dialog_content = 2131952819;
    public static final int mainpage_switch_env_dialog_title = 2131952820;
    public static final int memory = 2131952889;
    public static final int memory_history = 2131952890;
    public static final int memory_menu_delete = 2131952891;
    /**
     * If the text holds format specifiers, it must be read with getString(id, args); plain
     * getString leaves the placeholders in the output.
     */
    public static final int more_images_format = 2131952905;
    public static final int operation_close = 2131952991;
    public static final int personal_info_text = 2131953011;
    public static final int search = 2131953048;
    public static final int shop_text = 2131953077;
    public static final int shortcut_tips_add = 2131953078;
    public static final int shortcut_tips_guide = 2131953079;
    public static final int shortcut_tips_ignore = 2131953080;
    public static final int shortcut_toast_add_text = 2131953081;
    public static final int shortcut_toast_ignore_text = 2131953082;
    /**
     * These are plain strings. When one is assigned as a content description, the screen reader
     * speaks it in place of the view's visible text.
     */
    public static final int show_less_talkback_hint = 2131953083;
    public static final int show_more_talkback_hint = 2131953084;
    public static final int tab_all = 2131953108;
    public static final int tab_list_first = 2131953109;
    public static final int tab_more = 2131953110;
    public static final int tag_format_more = 2131953111;
    public static final int tag_more_format = 2131953112;
    public static final int text_collect_empty_content = 2131953134;
    public static final int text_collect_empty_title = 2131953135;
    public static final int text_collect_list_empty_content = 2131953136;
    public static final int text_collect_list_empty_title = 2131953137;
    public static final int text_collect_list_failed_btn = 2131953138;
    public static final int text_collect_list_failed_tips = 2131953139;
    public static final int text_collect_list_top_tips = 2131953140;
    public static final int text_collect_tip_associative_memory = 2131953141;
    public static final int text_collect_tip_failed = 2131953142;
    public static final int text_collect_tip_no_memory = 2131953143;
    public static final int text_collect_top_tips_btn = 2131953144;
    public static final int text_collect_top_tips_content = 2131953145;
    public static final int text_collect_top_tips_title = 2131953146;
    public static final int text_entrance_collect = 2131953163;
    public static final int text_menu_delete_collect = 2131953184;
    public static final int text_menu_or_btn_remove = 2131953185;
    public static final int toast_associated_memory_empty = 2131953214;
    public static final int toast_associating_memory = 2131953215;
    public static final int toast_collect_recommend_dislike = 2131953216;
    public static final int toast_collect_recommend_reserved = 2131953217;
    /**
     * Each toast_create_collect_ entry is its own message with its own ID. Nothing here relates
     * them, so choosing the text for a given outcome means choosing the constant.
     */
    public static final int toast_create_collect_count_limit = 2131953220;
    public static final int toast_create_collect_internet_speed_limit = 2131953221;
    public static final int toast_create_collect_meaning_invalid_limit = 2131953222;
    public static final int toast_create_collect_meaning_sensitive_limit = 2131953223;
    public static final int toast_create_collect_name_limit = 2131953224;
    public static final int toast_create_collect_no_network_limit = 2131953225;
    public static final int toast_entry_collect_list_finish = 2131953227;
    public static final int toast_find_origin_failed = 2131953228;
    public static final int toast_remove_memory_finish = 2131953236;
    public static final int track_app_desc = 2131953274;
    public static final int track_pic_name = 2131953326;

    /**
     * Private; the class only groups string IDs.
     */
    private R$string() {
    }
}
