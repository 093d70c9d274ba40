/*
 * Holds view ids for the floating button's main and child buttons, its label and the label's
 * container.
 */
package com.support.floatingactionbutton;

public final class R$id {
    public static final int coui_floating_button_child_fab = 2131362183;
    public static final int coui_floating_button_label = 2131362184;
    public static final int coui_floating_button_label_container = 2131362185;
    public static final int coui_floating_button_main_fab = 2131362186;

    private R$id() {
    }
}
