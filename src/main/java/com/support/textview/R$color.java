/*
 * Holds one named color identifier as a constant for symbolic lookup.
 */
package com.support.textview;

public final class R$color {
    public static final int coui_textview_stroke_color_default = 2131101329;

    private R$color() {
    }
}
