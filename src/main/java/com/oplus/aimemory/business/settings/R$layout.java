/*
 * Gives each named layout resource a fixed int identifier for inflating screens, fragments,
 * dialogs and preference rows. Fields with an initializer are compile-time constants. The rest are
 * blank finals assigned once in the static initializer, so they are read at run time and cannot be
 * switch case labels.
 */
package com.oplus.aimemory.business.settings;

public final class R$layout {
    public static final int activity_introduction = 2131558429;
    /**
     * Blank final filled by the static block below, not a constant inlined into callers.
     */
    public static final int activity_settings;
    public static final int activity_text_content;
    public static final int activity_web_view;
    public static final int coui_component_card_instruction_preference;
    public static final int coui_component_full_page_statement_with_protocol;
    public static final int coui_component_statement_content_item;
    public static final int coui_component_statement_list_item = 2131558525;
    /**
     * Keeps its value here as a constant, unlike the blank finals around it that depend on the
     * static initializer.
     */
    public static final int coui_security_alert_dialog_statement_or_checkbox = 2131558621;
    public static final int fragment_agreement;
    public static final int fragment_individual_info_protection = 2131558686;
    public static final int fragment_introduction = 2131558688;
    public static final int fragment_open_source_license;
    public static final int layout_guide_content;
    public static final int layout_information_header;
    public static final int layout_introduction_dialog_guide;
    public static final int layout_item_panel_guides_pager;
    public static final int layout_text_content_appbar = 2131558784;
    public static final int preference_about_memory = 2131558872;
    public static final int preference_custom_text = 2131558876;
    public static final int preference_custom_tips = 2131558877;
    public static final int preference_distance_10 = 2131558879;
    public static final int preference_distance_16 = 2131558880;
    public static final int preference_distance_32 = 2131558881;
    public static final int preference_distance_40 = 2131558882;
    public static final int preference_header = 2131558885;
    public static final int setting_width_recyclerview;
    public static final int text_description_preference_oplus = 2131558907;

    /**
     * Private constructor stops instantiation; the class only carries identifiers.
     */
    private R$layout() {
    }

    static {
        // Assigns each blank final declared above exactly once. A missing or duplicate assignment
        // is a compile error.
        activity_settings = 2131558436;
        activity_text_content = 2131558438;
        activity_web_view = 2131558439;
        coui_component_card_instruction_preference = 2131558505;
        coui_component_full_page_statement_with_protocol = 2131558511;
        coui_component_statement_content_item = 2131558524;
        fragment_agreement = 2131558681;
        fragment_open_source_license = 2131558693;
        layout_guide_content = 2131558730;
        layout_information_header = 2131558734;
        layout_introduction_dialog_guide = 2131558735;
        layout_item_panel_guides_pager = 2131558751;
        setting_width_recyclerview = 2131558905;
    }
}
