/*
 * Integer resource IDs for the indicator's dimensions: three dot sizes, the spacing between dots
 * and the stroke width.
 */
package com.support.indicator;

public final class R$dimen {
    public static final int coui_page_indicator_dot_size = 2131166349;
    public static final int coui_page_indicator_dot_size_medium = 2131166350;
    public static final int coui_page_indicator_dot_size_small = 2131166351;
    public static final int coui_page_indicator_dot_spacing = 2131166352;
    public static final int coui_page_indicator_dot_stroke_width = 2131166353;

    /**
     * The private constructor blocks instantiation.
     */
    private R$dimen() {
    }
}
