/*
 * Holds the app name string's resource id; cannot be instantiated.
 */
package com.heytap.cloudkit.libcommon;

public final class R$string {

    /**
     * @string app_name
     */
    public static final int app_name = 2131951829;

    private R$string() {}
}
