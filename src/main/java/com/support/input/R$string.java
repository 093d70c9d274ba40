/*
 * Holds int identifiers for the show-password and hide-password descriptions and the lock-screen
 * next button description, resolved to text at run time.
 */
package com.support.input;

public final class R$string {
    public static final int coui_inputview_hide_password_description = 2131952076;
    public static final int coui_inputview_show_password_description = 2131952077;
    public static final int coui_lock_screen_next_button_description = 2131952085;

    private R$string() {
    }
}
