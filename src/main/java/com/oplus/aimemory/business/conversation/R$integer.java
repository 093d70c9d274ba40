/*
 * Holds the identifiers grouped under integer; text_weight_400 is 2131427465, so the number in a
 * name is never the constant's value.
 */
package com.oplus.aimemory.business.conversation;

public final class R$integer {

    public static final int search_bar_max_length = 2131427454;

    public static final int text_weight_400 = 2131427465;

    public static final int text_weight_500 = 2131427466;

    public static final int text_weight_600 = 2131427467;

    private R$integer() {
    }
}
