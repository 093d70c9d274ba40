/*
 * Holds one animator identifier as a compile-time int constant.
 */
package com.oplus.aimemory.business.conversation;

public final class R$animator {

    public static final int search_bar_search_button_animator = 2130837542;

    private R$animator() {
    }
}
