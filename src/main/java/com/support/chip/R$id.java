/*
 * Holds identifiers for the chip group's collapse and expand buttons and a row-index key.
 */
package com.support.chip;

public final class R$id {
    public static final int coui_chip_group_collapse_button = 2131362159;
    public static final int coui_chip_group_expand_button = 2131362160;
    public static final int row_index_key = 2131362935;

    private R$id() {
    }
}
