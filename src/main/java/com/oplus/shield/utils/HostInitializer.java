/*
 * Keeps the context given to init in a volatile static, preferring its application context so a
 * shorter-lived Activity is not held. getHostContext returns null until init has run.
 */
package com.oplus.shield.utils;

import android.content.Context;

/**
 * Host-side setup inside the platform package: keeps the host's application context.
 */
public final class HostInitializer {
    private static volatile Context hostContext;

    private HostInitializer() {
    }

    public static void init(Context context) {
        hostContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getHostContext() {
        return hostContext;
    }
}
