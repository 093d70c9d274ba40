/*
 * Lists the identifiers grouped under dimen as int constants, in ascending numeric order with
 * names sorted. Each value identifies a dimension and is not itself a measurement, so none of them
 * can be used directly as a size.
 */
package com.oplus.aimemory.business.conversation;

public final class R$dimen {

    public static final int business_conversation_chat_answer_bottom_margin_edit = 2131165449;

    public static final int business_conversation_chat_answer_radius = 2131165450;

    public static final int business_conversation_chat_answer_stroke = 2131165451;

    public static final int business_conversation_chat_ask_bottom_margin = 2131165452;

    public static final int business_conversation_chat_ask_bottom_margin_edit = 2131165453;

    public static final int business_conversation_chat_list_padding = 2131165454;

    public static final int business_conversation_complete_layout_bottom_margin = 2131165455;

    public static final int business_conversation_complete_layout_bottom_margin_edit = 2131165456;

    public static final int business_conversation_history_input_bottom_margin = 2131165457;

    public static final int business_conversation_history_input_start_margin = 2131165458;

    /**
     * chat_feedback_img_size holds 2131165490, which is an identifier rather than a size; the
     * actual size is not stored in this class.
     */
    public static final int chat_feedback_img_size = 2131165490;

    public static final int chat_search_layout_bottom_padding = 2131165491;

    public static final int chat_welcome_height = 2131165492;

    public static final int common_margin = 2131165506;

    /**
     * The two divider offsets and line_alpha_range_change_offset below are likewise identifiers,
     * not offset amounts.
     */
    public static final int divider_width_change_offset = 2131167082;

    public static final int divider_width_start_count_offset = 2131167083;

    public static final int drawer_list_header_height = 2131167084;

    public static final int drawer_menu_header_height = 2131167085;

    public static final int line_alpha_range_change_offset = 2131167164;

    public static final int search_anim_area = 2131167962;

    public static final int title_text_size = 2131168367;

    /**
     * Private constructor keeps the class uninstantiable.
     */
    private R$dimen() {
    }
}
