/*
 * Maps each string name to an int identifier, ordered by ascending value and by name; the constant
 * carries no text itself, only a number such as 2131951896 for cancel.
 */
package com.oplus.aimemory.business.conversation;

public final class R$string {

    public static final int action_add_session = 2131951644;

    public static final int action_session_history = 2131951657;

    public static final int add_session = 2131951659;

    public static final int already_copy_answer = 2131951758;

    public static final int already_new_session = 2131951759;

    public static final int answer_tips = 2131951761;

    public static final int answer_tips_rm = 2131951762;

    public static final int business_conversation_copa_all = 2131951859;

    public static final int business_conversation_delete_chat = 2131951860;

    public static final int business_conversation_delete_chat_content = 2131951861;

    /**
     * The _all and _one forms of business_conversation_delete_chat_title are here, while the
     * _other form lives in the plurals class under a different value, 2131820547.
     */
    public static final int business_conversation_delete_chat_title_all = 2131951862;

    public static final int business_conversation_delete_chat_title_one = 2131951863;

    public static final int business_conversation_delete_dialog_title = 2131951864;

    public static final int business_conversation_delete_dialog_toast = 2131951865;

    public static final int business_conversation_down = 2131951866;

    public static final int business_conversation_memory_saved = 2131951867;

    public static final int business_conversation_sava_as_memory = 2131951868;

    /**
     * Likewise business_conversation_select_chat_zero is here, while its _other form is in the
     * plurals class as 2131820548.
     */
    public static final int business_conversation_select_chat_zero = 2131951869;

    public static final int business_conversation_select_text = 2131951870;

    public static final int business_conversation_up = 2131951871;

    public static final int cancel = 2131951896;

    public static final int close = 2131951913;

    public static final int close_session = 2131951914;

    public static final int comfirm = 2131952033;

    public static final int conversation_answer = 2131952048;

    public static final int conversation_ask = 2131952049;

    public static final int conversation_background_anim = 2131952050;

    public static final int conversation_bottom_coz = 2131952051;

    public static final int conversation_bottom_middle_coz = 2131952052;

    /**
     * conversation_chat_answer_loading at 2131952053 is followed by conversation_logo_anim at
     * 2131952055, so values skip numbers and none can be computed from a neighbour.
     */
    public static final int conversation_chat_answer_loading = 2131952053;

    public static final int conversation_logo_anim = 2131952055;

    public static final int copy_answer = 2131952061;

    public static final int deep_seek = 2131952157;

    public static final int deep_thinking = 2131952158;

    public static final int delete = 2131952160;

    public static final int delete_check = 2131952161;

    public static final int delete_tips = 2131952163;

    public static final int drawer_layout_behavior = 2131952224;

    public static final int edit_name = 2131952225;

    public static final int empty_tips = 2131952228;

    public static final int find_memory = 2131952449;

    public static final int generating_content = 2131952451;

    /**
     * in30Days and in7Days sort before info_close_session because digits precede letters in
     * character order, and in30Days precedes in7Days because 3 precedes 7.
     */
    public static final int in30Days = 2131952463;

    public static final int in7Days = 2131952464;

    public static final int info_close_session = 2131952476;

    public static final int long_ago = 2131952761;

    public static final int ok = 2131952987;

    public static final int open_session_history = 2131952989;

    /**
     * output_fail_net and output_pause, 2131952996 and 2131952997, are separate identifiers, as
     * are the think_ entries further down.
     */
    public static final int output_fail_net = 2131952996;

    public static final int output_pause = 2131952997;

    public static final int reached_max_chars = 2131953029;

    public static final int recommend_refresh = 2131953032;

    public static final int recommend_tips = 2131953034;

    public static final int refer_memory = 2131953039;

    public static final int rename = 2131953040;

    public static final int rename_fail = 2131953041;

    public static final int save = 2131953045;

    public static final int search_bar_hint = 2131953049;

    public static final int search_bar_hit_in_mian = 2131953050;

    public static final int sub_title_label_session = 2131953094;

    /**
     * subtitle here is a string identifier, 2131953095, distinct from the id constant of the same
     * name, 2131363071.
     */
    public static final int subtitle = 2131953095;

    public static final int subtitle_in_collect = 2131953096;

    public static final int subtitle_in_main = 2131953097;

    /**
     * think_complete, think_fail_net, think_pause and think_stop are four separate identifiers
     * with consecutive values from 2131953193 to 2131953196.
     */
    public static final int think_complete = 2131953193;

    public static final int think_fail_net = 2131953194;

    public static final int think_pause = 2131953195;

    public static final int think_stop = 2131953196;

    public static final int tip_bold_part = 2131953200;

    public static final int tip_bold_part_rm = 2131953201;

    public static final int tips_no_session = 2131953202;

    /**
     * title likewise differs from the id constant named title: 2131953203 here versus 2131363167
     * there.
     */
    public static final int title = 2131953203;

    public static final int toast_content_copied = 2131953218;

    public static final int toast_memory_deleted = 2131953234;

    public static final int today = 2131953242;

    public static final int toolbar_subtitle_in_mian = 2131953248;

    public static final int toolbar_title_in_mian = 2131953249;

    public static final int unable_answer = 2131953469;

    /**
     * Private, so the class is never instantiated.
     */
    private R$string() {
    }
}
