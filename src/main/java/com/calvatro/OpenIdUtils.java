// The cloud sync SDK's open id helper (OpenIdUtils), missing from the first commit: written from its callers; without the system id service it keeps a random id per install.
package com.calvatro;

import android.content.Context;

import java.util.UUID;

/**
 * The device's open id for this app; without the system id service it is a random id kept per
 * install.
 */
public final class OpenIdUtils {
    private static final String KEY_OPEN_ID = "cloudkit_open_id";

    private OpenIdUtils() {
    }

    /**
     * Synchronized so two first calls cannot each create and store a different id; the first
     * stores one, and later calls read it back.
     */
    public static synchronized String getOpenId(Context context) {
        // A null context gives an empty string and stores nothing.
        if (context == null) {
            return "";
        }
        String id = LocalPrefs.getString(context, KEY_OPEN_ID);
        if (id.isEmpty()) {
            // Kept until the app's data is cleared.
            id = UUID.randomUUID().toString();
            LocalPrefs.putString(context, KEY_OPEN_ID, id);
        }
        return id;
    }
}
