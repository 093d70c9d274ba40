/*
 * Holds three int IDs for boolean resources, each an inline constant; the private constructor
 * blocks instances.
 */
package com.oplus.aimemory.base;

public final class R$bool {

    public static final int is_immersive_theme = 2131034125;

    public static final int is_small_screen_devices = 2131034130;

    public static final int is_status_white = 2131034132;

    private R$bool() {
    }
}
