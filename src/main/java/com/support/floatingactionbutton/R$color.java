/*
 * Holds color resource ids for the floating button: a disabled color, an elevation color, the
 * label's border and ripple colors, and its text colors with enabled and disabled variants. It
 * also holds selectors for the main, secondary and translate buttons and for text. Each field is a
 * static final int set from a literal, so the Java compiler copies the value into any class that
 * reads it.
 */
package com.support.floatingactionbutton;

public final class R$color {
    public static final int coui_floating_button_disabled_color = 2131101001;
    public static final int coui_floating_button_elevation_color = 2131101002;
    public static final int coui_floating_button_label_broader_color = 2131101003;
    public static final int coui_floating_button_label_ripple_color = 2131101004;
    public static final int coui_floating_button_label_text_color = 2131101005;
    public static final int coui_floating_button_label_text_color_disable = 2131101006;
    public static final int coui_floating_button_label_text_color_enable = 2131101007;
    public static final int coui_floating_button_main_button_color_selector = 2131101008;
    public static final int coui_floating_button_secondary_button_color_selector = 2131101009;
    public static final int coui_floating_button_text_color_selector = 2131101010;
    public static final int coui_floating_button_translate_button_color_selector = 2131101011;

    private R$color() {
    }
}
