/*
 * Returns true when the device's OplusBuild SDK version is above version, or equal to it with a
 * sub-version of at least subVersion; for (22, 1), 23.0 and 22.1 pass and 22.0 fails.
 */
package com.calvatro;

import com.oplus.os.OplusBuild;

public class OplusVersionUtil {
    public static boolean isVersionAtLeast(int version, int subVersion) {
        boolean z = false;
        try {
            if (OplusBuild.VERSION.SDK_VERSION <= version) {
                if (OplusBuild.VERSION.SDK_VERSION == version && OplusBuild.VERSION.SDK_SUB_VERSION >= subVersion) {
                    return true;
                }
                return false;
            }
            return true;
        } catch (Throwable error) {
            Logger4.log(error.getMessage());
            return z;
        }
    }
}
