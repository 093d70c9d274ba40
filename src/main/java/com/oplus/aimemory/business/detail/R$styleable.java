/*
 * Attribute array for obtainStyledAttributes; indices 0 and 1 read edge_position and edge_width
 * from the returned TypedArray.
 */
package com.oplus.aimemory.business.detail;

public final class R$styleable {
    public static final int[] EdgeTransparentView = {2130969886, 2130969887};
    public static final int EdgeTransparentView_edge_position = 0;
    public static final int EdgeTransparentView_edge_width = 1;

    private R$styleable() {
    }
}
