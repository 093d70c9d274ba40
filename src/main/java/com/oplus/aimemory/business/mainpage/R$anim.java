/*
 * Integer IDs for animation resources, passed to AnimationUtils.loadAnimation or loadInterpolator
 * to obtain the runtime objects.
 */
package com.oplus.aimemory.business.mainpage;

public final class R$anim {
    public static final int common_path_interpolator_in = 2130772009;
    public static final int fade_in_and_translate_up = 2130772088;
    public static final int fade_in_and_translate_up_min = 2130772089;

    private R$anim() {
    }
}
