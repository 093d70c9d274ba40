/*
 * Integer resource identifiers for the square and round launcher icon mipmaps.
 */
package com.oplus.aimemory;

public final class R$mipmap {
    public static final int ic_launcher = 2131755009;
    public static final int ic_launcher_round = 2131755010;

    private R$mipmap() {
    }
}
