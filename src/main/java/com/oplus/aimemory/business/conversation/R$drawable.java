/*
 * Gathers the identifiers grouped under drawable as int constants, in ascending numeric order with
 * names in alphabetical order, each referenced by name from other code.
 */
package com.oplus.aimemory.business.conversation;

public final class R$drawable {

    public static final int ask_background = 2131231400;

    public static final int bg_button_refresh = 2131231409;

    public static final int bg_chat_answer_selected = 2131231410;

    public static final int bg_chat_answer_unselected = 2131231411;

    public static final int bg_item_position = 2131231448;

    public static final int bg_memory_relation_panel = 2131231466;

    public static final int bg_recommend_query_stroke = 2131231475;

    public static final int chat_quick_view = 2131231498;

    public static final int chat_review_btn_bg = 2131231499;

    /**
     * Although the three chat_send_icon values are consecutive, from 2131231500 to 2131231502,
     * nothing in this class ties them together, so each should be referenced by its own name
     * rather than by arithmetic on another.
     */
    public static final int chat_send_icon_default = 2131231500;

    public static final int chat_send_icon_loading = 2131231501;

    public static final int chat_send_icon_todo = 2131231502;

    public static final int deep_think_folder_close = 2131231867;

    public static final int deep_think_folder_open = 2131231868;

    public static final int feedback_copy = 2131231908;

    /**
     * feedback_down and its _selected and _selector forms are three distinct identifiers, and the
     * same triple exists for feedback_up at 2131231913 to 2131231915.
     */
    public static final int feedback_down = 2131231909;

    public static final int feedback_down_selected = 2131231910;

    public static final int feedback_down_selector = 2131231911;

    public static final int feedback_refresh = 2131231912;

    public static final int feedback_up = 2131231913;

    public static final int feedback_up_selected = 2131231914;

    public static final int feedback_up_selector = 2131231915;

    public static final int header_new_session_background = 2131231921;

    public static final int icon_save_memory = 2131232025;

    public static final int iv_logo_view = 2131232035;

    public static final int iv_query_refresh = 2131232036;

    public static final int new_session = 2131232112;

    public static final int no_session = 2131232114;

    public static final int right_arrow = 2131232151;

    public static final int right_arrow_12dp = 2131232152;

    public static final int round_background = 2131232153;

    public static final int select_session_background = 2131232157;

    /**
     * session_history here is 2131232159 and differs from the identically named constant in the id
     * class, 2131362988; both are ints, so mixing up the classes still compiles.
     */
    public static final int session_history = 2131232159;

    public static final int shape_conversation_chat_bottom_background = 2131232161;

    public static final int shape_conversation_chat_switch_background = 2131232162;

    public static final int text_switch_background = 2131232179;

    public static final int think_fold_btn_bg = 2131232180;

    public static final int vignetting_effect = 2131232187;

    /**
     * Private, so no instance is ever created; only the static constants are used.
     */
    private R$drawable() {
    }
}
