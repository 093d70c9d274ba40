/*
 * Holds a generated string resource id; the class cannot be instantiated.
 */
package com.oplus.nearx.track;

public final class R$string {
    public static final int app_name = 2131951829;

    private R$string() {
    }
}
