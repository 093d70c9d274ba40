/*
 * Lists layout identifiers as compile-time int constants, one per name, in ascending numeric
 * order.
 */
package com.oplus.aimemory.business.conversation;

public final class R$layout {

    public static final int activity_conversation = 2131558428;

    public static final int chat_answer_layout = 2131558455;

    public static final int chat_ask_layout = 2131558456;

    public static final int chat_item_bottom = 2131558457;

    public static final int drawer_item_view_date = 2131558668;

    public static final int drawer_item_view_query = 2131558669;

    /**
     * drawer_item_view_query and drawer_item_view_query_select are separate identifiers,
     * 2131558669 and 2131558670, so switching between them means passing a different constant.
     */
    public static final int drawer_item_view_query_select = 2131558670;

    public static final int edit_bottom_alert_dialog_layout = 2131558671;

    public static final int fragment_chat = 2131558682;

    public static final int item_recommend_append = 2131558711;

    public static final int item_recommend_init = 2131558712;

    public static final int item_relation_memory = 2131558715;

    public static final int layout_conversation_answer = 2131558721;

    public static final int layout_conversation_think_fold = 2131558722;

    public static final int layout_panel_relation_memory = 2131558776;

    public static final int popup_refer_memory = 2131558870;

    /**
     * The private constructor blocks instantiation, leaving only the static constants.
     */
    private R$layout() {
    }
}
