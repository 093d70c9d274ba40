/*
 * Holds style resource ids, used as defStyleRes in obtainStyledAttributes or applied as themes.
 */
package com.support.bottomnavigation;

public final class R$style {
    public static final int COUINavigationView_NoAnimation = 2132017591;
    public static final int Widget_COUI_COUINavigationView = 2132018495;
    public static final int Widget_COUI_COUINavigationView_Dark = 2132018496;

    private R$style() {
    }
}
