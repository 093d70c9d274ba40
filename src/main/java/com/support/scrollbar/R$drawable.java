/*
 * Int handles for the vertical scrollbar handle, in plain and dark variants, and the thumb.
 */
package com.support.scrollbar;

public final class R$drawable {
    public static final int coui_scrollbar_handle_vertical = 2131231778;
    public static final int coui_scrollbar_handle_vertical_dark = 2131231779;
    public static final int coui_scrollbar_thumb = 2131231780;

    private R$drawable() {
    }
}
