/*
 * Integer resource IDs for the indicator's dot and trace-dot colors and their named variants, as
 * constants the compiler inlines.
 */
package com.support.indicator;

public final class R$color {
    public static final int coui_page_indicator_dot_color = 2131101112;
    public static final int coui_page_indicator_dot_color_light = 2131101114;
    public static final int coui_page_indicator_trace_dot_color = 2131101115;
    public static final int coui_page_indicator_trace_dot_color_light = 2131101117;
    public static final int coui_page_indicator_trace_dot_dark_color = 2131101118;

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private R$color() {
    }
}
