/*
 * Holds named integer constants for button dimensions that other code reads by name. The class
 * only holds data and cannot be instantiated. Some fields get their value inline and others in the
 * static block, and this changes how callers pick the values up.
 */
package com.support.button;

public final class R$dimen {
    /**
     * This field is left blank here and assigned in the static block, so it is not a compile-time
     * constant. A reader loads its value when this class initializes, and it cannot serve as a
     * switch case label.
     */
    public static final int coui_btn_group_small_single_text_size;
    /**
     * Because this field is initialized inline with a literal, it is a compile-time constant that
     * javac copies into every reading class. Changing the number means those readers must be
     * rebuilt.
     */
    public static final int coui_btn_group_small_text_size = 2131165695;
    public static final int coui_btn_group_text_size = 2131165696;
    public static final int coui_btn_padding_horizontal;
    public static final int coui_double_btn_margin_top = 2131165977;
    public static final int coui_double_btn_text_margin_top = 2131165978;
    public static final int coui_horizontal_btn_margin;
    public static final int coui_horizontal_btn_padding;
    public static final int coui_horizontal_single_btn_margin;
    public static final int coui_larger_btn_height = 2131166180;
    public static final int coui_larger_btn_width;
    public static final int coui_loading_btn_circle_radius;
    public static final int coui_loading_btn_circle_spacing;
    public static final int coui_medium_btn_height;
    public static final int coui_medium_btn_min_width = 2131166252;
    public static final int coui_medium_btn_width;
    public static final int coui_single_larger_window_screen;
    public static final int coui_small_btn_padding_horizontal;
    public static final int coui_small_btn_padding_victical;
    public static final int coui_small_single_btn_padding_horizontal;
    public static final int coui_three_btn_text_margin_top = 2131166860;
    public static final int coui_vertical_btn_margin_top;

    static {
        // Each blank final declared above must be assigned exactly once in this block, or the
        // class does not compile.
        coui_btn_group_small_single_text_size = 2131165694;
        coui_btn_padding_horizontal = 2131165699;
        coui_horizontal_btn_margin = 2131166112;
        coui_horizontal_btn_padding = 2131166113;
        coui_horizontal_single_btn_margin = 2131166114;
        coui_larger_btn_width = 2131166181;
        coui_loading_btn_circle_radius = 2131166207;
        coui_loading_btn_circle_spacing = 2131166208;
        coui_medium_btn_height = 2131166251;
        coui_medium_btn_width = 2131166253;
        coui_single_larger_window_screen = 2131166654;
        coui_small_btn_padding_horizontal = 2131166673;
        coui_small_btn_padding_victical = 2131166674;
        coui_small_single_btn_padding_horizontal = 2131166675;
        coui_vertical_btn_margin_top = 2131166986;
    }

    /**
     * Private, so no instance can be created.
     */
    private R$dimen() {
    }
}
