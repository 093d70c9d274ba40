/*
 * Holds one named dimension identifier as a constant for symbolic lookup.
 */
package com.support.textview;

public final class R$dimen {
    public static final int coui_textview_rect_padding_middle = 2131166858;

    private R$dimen() {
    }
}
