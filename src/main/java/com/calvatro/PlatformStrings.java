/*
 * Three fixed labels, each returned by its own no-argument method; choosing which applies is left
 * to the caller.
 */
package com.calvatro;

/**
 * Platform name the account network library reports.
 */
public final class PlatformStrings {
    private PlatformStrings() {
    }

    public static String forOverseasRom() {
        return "overseas_rom";
    }

    public static String forOverseasDevice() {
        return "overseas_device";
    }

    public static String forDefault() {
        return "default";
    }
}
