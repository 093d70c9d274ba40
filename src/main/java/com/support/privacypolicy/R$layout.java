/*
 * Holds the ids of the four privacy policy layouts, which run consecutively from 2131558518. They
 * are set in the static block, so they are not compile-time constants.
 */
package com.support.privacypolicy;

public final class R$layout {
    public static final int coui_component_privacy_policy_article_body;
    public static final int coui_component_privacy_policy_article_heading;
    public static final int coui_component_privacy_policy_section_heading;
    public static final int coui_component_privacy_policy_table_column_body;

    static {
        coui_component_privacy_policy_article_body = 2131558518;
        coui_component_privacy_policy_article_heading = 2131558519;
        coui_component_privacy_policy_section_heading = 2131558520;
        coui_component_privacy_policy_table_column_body = 2131558521;
    }

    private R$layout() {
    }
}
