/*
 * Holds eight integer constants for card layouts. Every one is a blank final assigned in the
 * static block, so none is a compile-time constant: readers fetch the values when this class
 * initializes, and none of them can be used as a switch case label.
 */
package com.support.card;

public final class R$layout {
    public static final int coui_component_card_button_preference;
    public static final int coui_component_card_entrance_preference_type_large;
    public static final int coui_component_card_entrance_preference_type_small;
    public static final int coui_component_card_instruction_anim;
    public static final int coui_component_card_instruction_description_page;
    public static final int coui_component_card_instruction_preference;
    public static final int coui_component_card_instruction_selector;
    public static final int coui_component_card_instruction_selector_page;

    static {
        // Each declared field gets exactly one value here. Dropping a line would leave that field
        // unassigned and the class would not compile.
        coui_component_card_button_preference = 2131558500;
        coui_component_card_entrance_preference_type_large = 2131558501;
        coui_component_card_entrance_preference_type_small = 2131558502;
        coui_component_card_instruction_anim = 2131558503;
        coui_component_card_instruction_description_page = 2131558504;
        coui_component_card_instruction_preference = 2131558505;
        coui_component_card_instruction_selector = 2131558506;
        coui_component_card_instruction_selector_page = 2131558507;
    }

    private R$layout() {
    }
}
