/*
 * Integer IDs for two color resources, in a class that cannot be instantiated.
 */
package com.support.picker;

public final class R$color {
    public static final int coui_selected_background_color = 2131101273;
    public static final int coui_selected_background_dark_color = 2131101274;

    private R$color() {
    }
}
