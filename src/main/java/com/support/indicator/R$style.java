/*
 * Style resource IDs for the indicator widget: a default style, a dark variant and a light
 * variant.
 */
package com.support.indicator;

public final class R$style {
    public static final int Widget_COUI_COUIPageIndicator = 2132018503;
    public static final int Widget_COUI_COUIPageIndicator_Dark = 2132018504;
    public static final int Widget_COUI_COUIPageIndicator_Light = 2132018505;

    private R$style() {
    }
}
