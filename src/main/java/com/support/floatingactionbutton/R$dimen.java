/*
 * Holds dimension resource ids for the floating button: the mini, normal, large and generic sizes,
 * the open, close and press elevations, and the side and item bottom margins. For the label it
 * holds the corner radius, text size, maximum width and text margins on all four sides, plus the
 * item stroke width. Every field is a compile-time constant, so classes that read one embed the
 * number itself and must be rebuilt when an id changes.
 */
package com.support.floatingactionbutton;

public final class R$dimen {
    public static final int coui_floating_button_close_elevation = 2131166024;
    public static final int coui_floating_button_fab_mini_size = 2131166025;
    public static final int coui_floating_button_fab_normal_size = 2131166026;
    public static final int coui_floating_button_fab_side_margin = 2131166027;
    /**
     * The first item uses its own bottom margin id, separate from the normal margin that the other
     * items use.
     */
    public static final int coui_floating_button_item_first_bottom_margin = 2131166028;
    public static final int coui_floating_button_item_label_background_radius = 2131166029;
    public static final int coui_floating_button_item_label_label_text_margin_bottom = 2131166030;
    public static final int coui_floating_button_item_label_label_text_margin_end = 2131166031;
    public static final int coui_floating_button_item_label_label_text_margin_start = 2131166032;
    public static final int coui_floating_button_item_label_label_text_margin_top = 2131166033;
    public static final int coui_floating_button_item_label_label_text_max_width = 2131166034;
    public static final int coui_floating_button_item_label_label_text_size = 2131166035;
    public static final int coui_floating_button_item_normal_bottom_margin = 2131166036;
    public static final int coui_floating_button_item_stroke_width = 2131166037;
    public static final int coui_floating_button_large_size = 2131166038;
    public static final int coui_floating_button_normal_size = 2131166039;
    public static final int coui_floating_button_open_elevation = 2131166040;
    public static final int coui_floating_button_press_z = 2131166041;
    public static final int coui_floating_button_size = 2131166042;

    private R$dimen() {
    }
}
