/*
 * Gives each named style resource a fixed int identifier. All are compile-time constants except
 * AlertDialog_CloseSync, a blank final filled by the static initializer.
 */
package com.oplus.aimemory.business.settings;

public final class R$style {
    /**
     * Assigned only in the static block. It is therefore read at run time and cannot label a
     * switch case.
     */
    public static final int AlertDialog_CloseSync;
    public static final int GuideTheme = 2132017720;
    public static final int StatusSwitchingPreferenceAssignmentInBelow = 2132017926;
    public static final int TextTheme = 2132018075;
    public static final int Theme_AIMemory_Introduction = 2132018079;
    public static final int memoryPreference = 2132018960;

    private R$style() {
    }

    static {
        AlertDialog_CloseSync = 2132017163;
    }
}
