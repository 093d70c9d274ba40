/*
 * Integer identifiers of the popup list's animation resources, kept as static final fields for
 * Android animation and resource loading calls.
 */
package com.support.poplist;

public final class R$anim {
    public static final int android_decelerate_quint = 2130771986;
    public static final int android_grow_fade_in = 2130771987;
    public static final int android_shrink_fade_out = 2130771988;
    /**
     * Set in the static block, so unlike its neighbours it is not a compile-time constant and
     * cannot serve as a switch case label.
     */
    public static final int coui_curve_opacity_inout;
    public static final int coui_decelerate_cubic = 2130772032;
    public static final int coui_grow_fade_in_from_bottom = 2130772042;
    public static final int coui_popup_list_enter = 2130772051;
    public static final int coui_popup_list_exit = 2130772052;
    public static final int coui_shrink_fade_out_from_bottom = 2130772058;

    static {
        coui_curve_opacity_inout = 2130772031;
    }

    private R$anim() {
    }
}
