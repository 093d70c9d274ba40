/*
 * Holds the layout resource id for a floating button item label.
 */
package com.support.floatingactionbutton;

public final class R$layout {
    public static final int coui_floating_button_item_label = 2131558535;

    private R$layout() {
    }
}
