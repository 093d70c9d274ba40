/*
 * Holds four attribute ids as compile-time constants. The same values fill the styleable array, in
 * the same order.
 */
package com.support.recyclerview;

public final class R$attr {
    public static final int couiRecyclerViewEnableVibrator = 2130969454;
    public static final int couiScrollbarSize = 2130969484;
    public static final int couiScrollbarThumbVertical = 2130969485;
    public static final int couiScrollbars = 2130969486;

    private R$attr() {
    }
}
