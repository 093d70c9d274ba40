/*
 * Holds identifiers for the color resources of the chip widgets, split into checked and unchecked
 * background and text colors; as compile-time constants they are copied into callers.
 */
package com.support.chip;

public final class R$color {
    public static final int chip_checked_background_color = 2131099897;
    public static final int chip_checked_text_color = 2131099898;
    public static final int chip_checked_text_disable_color = 2131099899;
    public static final int chip_unchecked_background_color = 2131099900;
    public static final int chip_unchecked_text_disable_color = 2131099901;
    public static final int coui_chip_background_color = 2131100522;
    public static final int coui_chip_text_color = 2131100523;

    private R$color() {
    }
}
