/*
 * Resource ID constants for three cloud sync icons; the private constructor keeps the class from
 * being instantiated.
 */
package com.oplus.aimemory.cloudsync;

public final class R$drawable {
    public static final int cloud_sync_icon_common_error = 2131231507;
    public static final int cloud_sync_icon_success = 2131231508;
    public static final int cloud_sync_icon_uploading = 2131231509;

    private R$drawable() {
    }
}
