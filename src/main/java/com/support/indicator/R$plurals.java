/*
 * Plurals resource ID, chosen by count, describing the indicator.
 */
package com.support.indicator;

public final class R$plurals {
    public static final int coui_page_indicator_description = 2131820557;

    private R$plurals() {
    }
}
