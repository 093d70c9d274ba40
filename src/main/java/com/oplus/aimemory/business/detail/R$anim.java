/*
 * Holds four animation resource ids for calls such as AnimationUtils.loadAnimation. All four are
 * blank finals assigned in the static block.
 */
package com.oplus.aimemory.business.detail;

public final class R$anim {
    public static final int analysis_text_alpha_in_delay;
    public static final int analysis_text_alpha_in_normal;
    public static final int analysis_text_alpha_out;
    public static final int analysis_text_alpha_out_normal;

    static {
        // The four values are consecutive, 2130771980 to 2130771983, in the same order as the
        // declarations above.
        analysis_text_alpha_in_delay = 2130771980;
        analysis_text_alpha_in_normal = 2130771981;
        analysis_text_alpha_out = 2130771982;
        analysis_text_alpha_out_normal = 2130771983;
    }

    private R$anim() {
    }
}
