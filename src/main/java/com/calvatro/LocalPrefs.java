// The cloud sync SDK's private preferences (LocalPrefs), missing from the first commit: written from its callers.
package com.calvatro;

import android.content.Context;

/**
 * Strings the SDK keeps for itself (a generated device id).
 */
public final class LocalPrefs {
    /**
     * Every key shares this one app-private preferences file, so callers must keep their keys
     * distinct.
     */
    private static final String PREFS = "cloudkit_local_prefs";

    private LocalPrefs() {
    }

    /**
     * An absent key reads as an empty string, never null.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * apply updates memory at once and writes to disk in the background.
     */
    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
