/*
 * Holds named integer constants for card margins, widths and heights. Five are literal
 * compile-time constants; the rest are blank finals assigned in the static block. A changed
 * literal reaches reading classes only when they are recompiled, while a changed static-block
 * value is picked up when this class initializes.
 */
package com.support.card;

public final class R$dimen {
    /**
     * This is a blank final, so it is not a compile-time constant. Readers load it at class
     * initialization, and it cannot be a switch case label.
     */
    public static final int coui_component_card_button_first_top_margin;
    public static final int coui_component_card_button_horizontal_margin_inner;
    /**
     * This is initialized inline, so javac copies the number into each class that reads it.
     */
    public static final int coui_component_card_button_horizontal_margin_outer = 2131165803;
    public static final int coui_component_card_button_last_bottom_margin = 2131165804;
    public static final int coui_component_card_entrance_large_horizontal_margin;
    public static final int coui_component_card_entrance_large_top_margin;
    public static final int coui_component_card_entrance_last_bottom_margin;
    public static final int coui_component_card_entrance_small_horizontal_margin_inner;
    public static final int coui_component_card_entrance_small_horizontal_margin_outer;
    public static final int coui_component_card_entrance_small_top_margin_first;
    public static final int coui_component_card_entrance_small_top_margin_other;
    public static final int coui_component_card_instruction_anim_margin_end = 2131165812;
    public static final int coui_component_card_instruction_content_fading_edge_length = 2131165813;
    public static final int coui_component_card_instruction_content_height_complete;
    public static final int coui_component_card_instruction_content_height_part;
    public static final int coui_component_card_instruction_divider_width;
    public static final int coui_component_card_instruction_margin_horizontal = 2131165817;
    public static final int coui_component_card_instruction_summary_margin_top_large;
    public static final int coui_component_card_instruction_summary_margin_top_small;

    static {
        // Each blank final above receives its one required assignment in this block. Leaving one
        // out or assigning it twice would fail compilation.
        coui_component_card_button_first_top_margin = 2131165801;
        coui_component_card_button_horizontal_margin_inner = 2131165802;
        coui_component_card_entrance_large_horizontal_margin = 2131165805;
        coui_component_card_entrance_large_top_margin = 2131165806;
        coui_component_card_entrance_last_bottom_margin = 2131165807;
        coui_component_card_entrance_small_horizontal_margin_inner = 2131165808;
        coui_component_card_entrance_small_horizontal_margin_outer = 2131165809;
        coui_component_card_entrance_small_top_margin_first = 2131165810;
        coui_component_card_entrance_small_top_margin_other = 2131165811;
        coui_component_card_instruction_content_height_complete = 2131165814;
        coui_component_card_instruction_content_height_part = 2131165815;
        coui_component_card_instruction_divider_width = 2131165816;
        coui_component_card_instruction_summary_margin_top_large = 2131165818;
        coui_component_card_instruction_summary_margin_top_small = 2131165819;
    }

    /**
     * Private, so the class stays uninstantiable.
     */
    private R$dimen() {
    }
}
