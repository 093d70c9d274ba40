/*
 * Integer resource identifiers for the app's two theme styles; cannot be instantiated.
 */
package com.oplus.aimemory;

public final class R$style {
    public static final int AppNoTitleTheme = 2132017206;
    public static final int Theme_AIMemory = 2132018076;

    private R$style() {
    }
}
