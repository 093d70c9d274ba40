/*
 * Holds the single style id, which is assigned at class initialisation.
 */
package com.support.privacypolicy;

public final class R$style {
    public static final int boldAppearanceButton;

    static {
        boldAppearanceButton = 2132018890;
    }

    private R$style() {
    }
}
