/*
 * Holds view ids for the parts of the empty state layout (animation, title, subtitle, action,
 * content) and three size ids: small, medium and large.
 */
package com.support.emptyview;

public final class R$id {
    public static final int empty_view_action = 2131362326;
    public static final int empty_view_anim = 2131362327;
    public static final int empty_view_content = 2131362328;
    public static final int empty_view_subtitle = 2131362329;
    public static final int empty_view_title = 2131362330;
    public static final int large = 2131362580;
    public static final int medium = 2131362680;
    public static final int small = 2131363012;

    private R$id() {
    }
}
