/*
 * Android resource ID constants for four cloud messages, held as static final ints in a class that
 * cannot be instantiated.
 */
package com.oplus.aimemory.cloudkit;

public final class R$string {
    public static final int cloud_service_busy_try_again_later = 2131951915;
    public static final int cloud_verification_fail = 2131951916;
    public static final int cloud_verification_success = 2131951917;
    public static final int network_unavailable = 2131952978;

    private R$string() {
    }
}
