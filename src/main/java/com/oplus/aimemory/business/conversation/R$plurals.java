/*
 * Keeps plural identifiers as int constants; being compile-time constants, their values are copied
 * into any class that reads them, so changing one needs those classes recompiled.
 */
package com.oplus.aimemory.business.conversation;

public final class R$plurals {

    public static final int answer_title = 2131820545;

    public static final int answer_title_in_main = 2131820546;

    public static final int business_conversation_delete_chat_title_other = 2131820547;

    public static final int business_conversation_select_chat_other = 2131820548;

    public static final int deep_thinking_took_times = 2131820558;

    private R$plurals() {
    }
}
