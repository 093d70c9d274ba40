/*
 * Holds integer resource ids, each read with Resources.getInteger.
 */
package com.support.bottomnavigation;

public final class R$integer {
    public static final int durationLong = 2131427369;
    public static final int material_motion_duration_long_1 = 2131427416;

    private R$integer() {
    }
}
