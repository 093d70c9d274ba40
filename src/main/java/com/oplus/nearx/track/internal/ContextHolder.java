/*
 * Keeps the first non-null context passed to init for process-wide use; later calls change
 * nothing.
 */
package com.oplus.nearx.track.internal;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void init(Context ctx) {
        if (context != null) return;
        context = ctx;
    }
}
