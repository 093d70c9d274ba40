/*
 * Gives each named drawable resource a fixed int identifier. Most fields are constants set where
 * they are declared. Four are blank finals that the static initializer fills once, when the class
 * first loads.
 */
package com.oplus.aimemory.business.settings;

public final class R$drawable {
    /**
     * Has no initializer here, so it is not a constant variable. Callers read it at run time
     * instead of inlining it, and it cannot serve as a switch case label.
     */
    public static final int about_light;
    public static final int about_night;
    public static final int bg_started_play = 2131231482;
    public static final int bg_video = 2131231486;
    public static final int change_collect_expander_close_default = 2131231497;
    public static final int guide;
    public static final int ic_arrow_back = 2131231930;
    public static final int img = 2131232030;
    public static final int introduce_guide_auto_flash_note;
    public static final int next_right_arrow = 2131232113;
    public static final int started = 2131232166;
    public static final int tips = 2131232181;
    public static final int top_brow = 2131232185;

    private R$drawable() {
    }

    static {
        // Each blank final above must be assigned exactly once in this block. The compiler rejects
        // the class if one is left unset or set twice.
        about_light = 2131231361;
        about_night = 2131231362;
        guide = 2131231920;
        introduce_guide_auto_flash_note = 2131232033;
    }
}
