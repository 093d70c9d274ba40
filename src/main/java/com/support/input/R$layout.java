/*
 * Holds int identifiers for the layouts of the lock-screen password view, the input view, the
 * multi and single input cards and the phone code input; code inflates a layout by passing one of
 * these.
 */
package com.support.input;

public final class R$layout {
    public static final int coui_input_lock_screen_pwd_layout = 2131558538;
    public static final int coui_input_lock_screen_pwd_view = 2131558539;
    public static final int coui_input_view = 2131558544;
    public static final int coui_multi_input_card_view = 2131558552;
    public static final int coui_phone_code_layout = 2131558566;
    public static final int coui_single_input_card_view = 2131558626;

    private R$layout() {
    }
}
