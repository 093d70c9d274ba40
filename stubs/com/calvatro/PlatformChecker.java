// Stand-in for the platform check of the vendor's system addon (PlatformChecker), no registry serves it.
package com.calvatro;

import android.os.Build;

/**
 * Whether the device runs the newer of the vendor's two system platforms.
 */
public final class PlatformChecker {
    private PlatformChecker() {
    }

    public static boolean isOplus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
