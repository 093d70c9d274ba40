/*
 * Integer resource identifiers for two string resources; the class cannot be instantiated.
 */
package com.oplus.aimemory;

public final class R$string {
    public static final int minOsdkVersion = 2131952900;
    public static final int permission_key = 2131953006;

    private R$string() {
    }
}
