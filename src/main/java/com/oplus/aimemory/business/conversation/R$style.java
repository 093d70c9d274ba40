/*
 * Names style identifiers as int constants in ascending order, giving each entry a separate number
 * even when names come in pairs.
 */
package com.oplus.aimemory.business.conversation;

public final class R$style {

    public static final int business_conversation_dialog_edit_style = 2132018891;

    public static final int chat_answer_title_style = 2132018895;

    public static final int chat_ask_text_style = 2132018896;

    public static final int query_tips_style = 2132018975;

    public static final int relation_memory_dialog_panel = 2132018982;

    public static final int search_bar_style = 2132018985;

    public static final int subtitle_text_style = 2132018993;

    /**
     * switch_text_style and switch_text_style_selected are two identifiers, 2132018994 and
     * 2132018995, not one style with a flag.
     */
    public static final int switch_text_style = 2132018994;

    public static final int switch_text_style_selected = 2132018995;

    public static final int title_text_style = 2132019006;

    public static final int toolbar_subtitle_style = 2132019007;

    private R$style() {
    }
}
