/*
 * Holds the privacy policy component's dimension resource ids as int constants. The twelve ids run
 * one apart in name order, from 2131165839 to 2131165850.
 */
package com.support.privacypolicy;

public final class R$dimen {
    /**
     * Fields left without an initialiser here are set in the static block. They are not
     * compile-time constants, so callers read them at run time and cannot use them as switch case
     * labels.
     */
    public static final int coui_component_privacy_policy_body_margin_top;
    /**
     * This field and the two other fields initialised at declaration are compile-time constants.
     * Callers compile the value in, so changing it only reaches callers once they are rebuilt.
     */
    public static final int coui_component_privacy_policy_container_padding_bottom = 2131165840;
    public static final int coui_component_privacy_policy_container_padding_horizontal = 2131165841;
    public static final int coui_component_privacy_policy_content_margin_side;
    public static final int coui_component_privacy_policy_section_margin_top;
    public static final int coui_component_privacy_policy_section_margin_top_0;
    public static final int coui_component_privacy_policy_small_title_margin_top;
    public static final int coui_component_privacy_policy_table_margin_vertical;
    public static final int coui_component_privacy_policy_table_padding;
    public static final int coui_component_privacy_policy_title_margin_top;
    public static final int coui_component_privacy_policy_title_padding;
    public static final int coui_component_privacy_policy_update_info_margin_top = 2131165850;

    static {
        coui_component_privacy_policy_body_margin_top = 2131165839;
        coui_component_privacy_policy_content_margin_side = 2131165842;
        coui_component_privacy_policy_section_margin_top = 2131165843;
        coui_component_privacy_policy_section_margin_top_0 = 2131165844;
        coui_component_privacy_policy_small_title_margin_top = 2131165845;
        coui_component_privacy_policy_table_margin_vertical = 2131165846;
        coui_component_privacy_policy_table_padding = 2131165847;
        coui_component_privacy_policy_title_margin_top = 2131165848;
        coui_component_privacy_policy_title_padding = 2131165849;
    }

    /**
     * The private constructor prevents instances, since the class only carries static ids.
     */
    private R$dimen() {
    }
}
