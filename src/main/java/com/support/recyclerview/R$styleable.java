/*
 * Builds the COUIRecyclerView attribute id array and the position of each attribute within it.
 * Attribute lookups pair the array with those positions to read each value.
 */
package com.support.recyclerview;

public final class R$styleable {
    public static final int[] COUIRecyclerView;
    public static final int COUIRecyclerView_couiRecyclerViewEnableVibrator;
    public static final int COUIRecyclerView_couiScrollbarSize;
    public static final int COUIRecyclerView_couiScrollbarThumbVertical;
    public static final int COUIRecyclerView_couiScrollbars;

    static {
        // The array holds the same four ids as R$attr, in the same order. Each index constant
        // below must match its id's slot: couiScrollbarSize is attrs[1], so its index is 1.
        int[] attrs = new int[4];
        attrs[0] = 2130969454;
        attrs[1] = 2130969484;
        attrs[2] = 2130969485;
        attrs[3] = 2130969486;
        COUIRecyclerView_couiRecyclerViewEnableVibrator = 0;
        COUIRecyclerView_couiScrollbarSize = 1;
        COUIRecyclerView_couiScrollbarThumbVertical = 2;
        COUIRecyclerView_couiScrollbars = 3;
        // The array is published only after all four slots are filled.
        COUIRecyclerView = attrs;
    }

    private R$styleable() {
    }
}
