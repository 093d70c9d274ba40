/*
 * Holds boolean resource ids, each read with Resources.getBoolean, whose result can vary with the
 * device configuration.
 */
package com.support.bottomnavigation;

public final class R$bool {
    public static final int is_big_layout = 2131034120;
    public static final int is_land_layout = 2131034126;
    public static final int is_normal_layout = 2131034127;
    public static final int is_small_layout = 2131034129;

    private R$bool() {
    }
}
