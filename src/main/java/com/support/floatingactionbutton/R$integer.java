/*
 * Holds one integer resource id, for the maximum line count of the label text.
 */
package com.support.floatingactionbutton;

public final class R$integer {
    public static final int coui_floating_button_item_label_label_text_max_line = 2131427358;

    private R$integer() {
    }
}
