/*
 * Holds identifiers for the dimension resources of chips and chip groups. These cover default size
 * limits, group spacing, the collapse button size, red-dot offsets, and the paddings, icon sizes
 * and heights for each chip style. The values are compile-time ints, so callers embed them
 * directly.
 */
package com.support.chip;

/**
 * The 33 values run one apart, from 2131165728 to 2131165760, in the same order as the names. For
 * example, the input-style entries fill 2131165737 through 2131165744.
 */
public final class R$dimen {
    public static final int coui_chip_default_max_width = 2131165728;
    public static final int coui_chip_default_min_height = 2131165729;
    public static final int coui_chip_default_min_width = 2131165730;
    public static final int coui_chip_group_collapsable_button_size = 2131165731;
    public static final int coui_chip_group_default_spacing_horizontal = 2131165732;
    public static final int coui_chip_group_default_spacing_vertical = 2131165733;
    /**
     * The icon style has no height or close-icon entries. It uses a single horizontal padding for
     * its icon rather than separate start and end paddings.
     */
    public static final int coui_chip_icon_style_chip_horizontal_padding = 2131165734;
    public static final int coui_chip_icon_style_chip_icon_horizontal_padding = 2131165735;
    public static final int coui_chip_icon_style_chip_icon_size = 2131165736;
    /**
     * Input and suggest are the only styles here with close-icon size, padding and touch-bounds
     * dimensions. Input gives one horizontal icon padding, while suggest gives separate start and
     * end paddings.
     */
    public static final int coui_chip_input_style_chip_horizontal_padding = 2131165737;
    public static final int coui_chip_input_style_chip_icon_horizontal_padding = 2131165738;
    public static final int coui_chip_input_style_chip_icon_size = 2131165739;
    public static final int coui_chip_input_style_close_icon_end_padding = 2131165740;
    public static final int coui_chip_input_style_close_icon_size = 2131165741;
    public static final int coui_chip_input_style_close_icon_start_padding = 2131165742;
    public static final int coui_chip_input_style_close_icon_touch_bounds_size = 2131165743;
    public static final int coui_chip_input_style_height = 2131165744;
    public static final int coui_chip_red_dot_offset_horizontal = 2131165745;
    public static final int coui_chip_red_dot_offset_vertical = 2131165746;
    public static final int coui_chip_selection_style_chip_horizontal_padding = 2131165747;
    public static final int coui_chip_selection_style_chip_icon_end_padding = 2131165748;
    public static final int coui_chip_selection_style_chip_icon_size = 2131165749;
    public static final int coui_chip_selection_style_chip_icon_start_padding = 2131165750;
    public static final int coui_chip_selection_style_height = 2131165751;
    public static final int coui_chip_suggest_style_chip_horizontal_padding = 2131165752;
    public static final int coui_chip_suggest_style_chip_icon_end_padding = 2131165753;
    public static final int coui_chip_suggest_style_chip_icon_size = 2131165754;
    public static final int coui_chip_suggest_style_chip_icon_start_padding = 2131165755;
    public static final int coui_chip_suggest_style_close_icon_end_padding = 2131165756;
    public static final int coui_chip_suggest_style_close_icon_size = 2131165757;
    public static final int coui_chip_suggest_style_close_icon_start_padding = 2131165758;
    public static final int coui_chip_suggest_style_close_icon_touch_bounds_size = 2131165759;
    public static final int coui_chip_suggest_style_height = 2131165760;

    /**
     * The private constructor stops instantiation, so the identifiers are only read statically.
     */
    private R$dimen() {
    }
}
