/*
 * Holds one plurals resource ID as a compile-time constant.
 */
package com.oplus.support.dmp.aiask;

public final class R$plurals {
    public static final int ai_ask_related_content = 0x7f120000;

    private R$plurals() {
    }

}
