/*
 * Resource ID of the layout inflated for one indicator dot.
 */
package com.support.indicator;

public final class R$layout {
    public static final int coui_page_indicator_dot_layout = 2131558560;

    private R$layout() {
    }
}
