/*
 * A lazily created singleton that reads one boolean from a private SharedPreferences file. It is
 * built with double-checked locking over a volatile field. Until init has given it the
 * preferences, isShieldDisabled answers false, so init must run before the switch has any effect.
 */
package com.oplus.shield.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the shield is switched off, kept in the host's preferences; on until switched off.
 */
public final class ShieldStateManager {
    private static final String PREFS = "shield_state";
    private static final String KEY_DISABLED = "shield_disabled";
    private static volatile ShieldStateManager instance;
    private SharedPreferences prefs;

    private ShieldStateManager() {
    }

    public static ShieldStateManager getInstance() {
        if (instance == null) {
            synchronized (ShieldStateManager.class) {
                if (instance == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each creating an instance.
                    instance = new ShieldStateManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isShieldDisabled() {
        // Read into a local so the null check and the lookup use the same preferences even if init
        // runs concurrently.
        SharedPreferences p = prefs;
        return p != null && p.getBoolean(KEY_DISABLED, false);
    }
}
