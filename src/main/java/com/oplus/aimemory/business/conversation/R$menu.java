/*
 * Names menu identifiers as int constants whose values are distinct and increase with declaration
 * order.
 */
package com.oplus.aimemory.business.conversation;

public final class R$menu {

    public static final int menu_conversation_delete_bottom = 2131689474;

    public static final int menu_conversation_edit_cancel_selection = 2131689475;

    public static final int menu_conversation_edit_selection = 2131689476;

    public static final int menu_conversation_save_bottom = 2131689477;

    public static final int menu_relation_memory = 2131689491;

    public static final int menu_session_action = 2131689492;

    /**
     * Private so no instance of this holder is ever created.
     */
    private R$menu() {
    }
}
