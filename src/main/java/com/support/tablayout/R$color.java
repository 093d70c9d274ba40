/*
 * Color resource identifiers for tab backgrounds, default colors, the indicator and small tab
 * text. Here couiTabIndicatorDisableColor is a color resource, and its value differs from the
 * attribute of the same name in R$attr.
 */
package com.support.tablayout;

public final class R$color {
    public static final int couiTabIndicatorDisableColor = 2131100348;
    public static final int coui_tab_background_dark = 2131101313;
    public static final int coui_tab_default_color = 2131101314;
    public static final int coui_tab_large_resize_default_color = 2131101315;
    public static final int tablayout_indicator_background = 2131102319;
    public static final int tablayout_small_tabtext_color = 2131102320;

    private R$color() {
    }
}
