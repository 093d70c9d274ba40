/*
 * Holds twenty int IDs for animation resources as public static final fields, with no methods and
 * no state beyond these constants. Four get inline values and are constant variables. The other
 * sixteen are blank finals that the static initializer sets once when the class is initialized, so
 * their values are read at run time instead of being copied into the code that refers to them.
 */
package com.oplus.aimemory.base;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated and exists only to group the IDs.
 */
public final class R$anim {
    public static final int coui_alpha_in;
    public static final int coui_alpha_out;

    public static final int coui_alpha_scale_blur_in = 2130772012;

    public static final int coui_alpha_scale_blur_out = 2130772013;
    public static final int coui_trans_alpha_down_in;
    public static final int coui_trans_alpha_down_out;
    public static final int coui_trans_alpha_left_in;
    public static final int coui_trans_alpha_left_out;
    public static final int coui_trans_alpha_out_right;
    public static final int coui_trans_alpha_right_in;
    public static final int coui_trans_alpha_up_in;
    public static final int coui_trans_alpha_up_out;
    public static final int coui_trans_in;
    public static final int coui_trans_out;

    public static final int customize_in_anim = 2130772078;

    public static final int customize_out_anim = 2130772079;
    public static final int enter_from_left;
    public static final int enter_from_right;
    public static final int exit_to_left;
    public static final int exit_to_right;

    static {
        // Every blank final above must be assigned exactly once in this block, or the class will
        // not compile.
        coui_alpha_in = 2130772010;
        coui_alpha_out = 2130772011;
        coui_trans_alpha_down_in = 2130772067;
        coui_trans_alpha_down_out = 2130772068;
        coui_trans_alpha_left_in = 2130772069;
        coui_trans_alpha_left_out = 2130772070;
        coui_trans_alpha_out_right = 2130772071;
        coui_trans_alpha_right_in = 2130772072;
        coui_trans_alpha_up_in = 2130772073;
        coui_trans_alpha_up_out = 2130772074;
        coui_trans_in = 2130772075;
        coui_trans_out = 2130772076;
        // The four enter/exit fields take the consecutive values 2130772084 to 2130772087 in
        // declaration order.
        enter_from_left = 2130772084;
        enter_from_right = 2130772085;
        exit_to_left = 2130772086;
        exit_to_right = 2130772087;
    }

    private R$anim() {
    }
}
