/*
 * Holds named integer identifiers for card views. Six are inline literals and eleven are blank
 * finals given values in the static block. Only the literal ones can appear as switch case labels,
 * since the others are not compile-time constants.
 */
package com.support.card;

public final class R$id {
    /**
     * This is a blank final that is assigned below, so readers fetch its value when this class
     * initializes.
     */
    public static final int anim_container;
    public static final int anim_title;
    public static final int anim_view;
    public static final int card_entrance_preference_layout = 2131362070;
    public static final int container;
    public static final int content_container;
    public static final int description = 2131362260;
    public static final int indicator;
    public static final int large = 2131362580;
    public static final int pager;
    public static final int radio;
    public static final int selector = 2131362986;
    public static final int small = 2131363012;
    public static final int summary;
    public static final int summary_container;
    public static final int tintAnyway = 2131363163;
    public static final int tintByGlobalTheme = 2131363164;
    public static final int tintNone = 2131363165;
    public static final int title;

    static {
        // These statements supply the single assignment that each blank final declared above
        // needs.
        anim_container = 2131361975;
        anim_title = 2131361977;
        anim_view = 2131361978;
        container = 2131362131;
        content_container = 2131362140;
        indicator = 2131362507;
        pager = 2131362805;
        radio = 2131362871;
        summary = 2131363075;
        summary_container = 2131363076;
        title = 2131363167;
    }

    private R$id() {
    }
}
