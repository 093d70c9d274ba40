/*
 * Keeps one process-wide context in a volatile field so that every thread sees the latest value,
 * and derives the package name and content resolver from it. Until setContext runs, the getters
 * return null.
 */
package com.oplus.dmp.sdk;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Holds the host application's context for the SDK classes that have no context of their own.
 * {@link SearchManager#init(Context, InitConfig, IInitCallback)} sets it before anything else runs.
 */
public final class GlobalContext {
    private static volatile Context sContext;

    private GlobalContext() {
    }

    public static void setContext(Context context) {
        // A null argument leaves any earlier context in place.
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getPackageName() {
        Context context = sContext;
        return context == null ? null : context.getPackageName();
    }

    /** The host package name followed by {@code suffix}, e.g. "pkg.custom.DictProvider". */
    public static String getPackageConst(String suffix) {
        // With no context set, Java string concatenation yields the text "null" followed by
        // suffix.
        return getPackageName() + suffix;
    }

    public static ContentResolver getContentResolver() {
        Context context = sContext;
        return context == null ? null : context.getContentResolver();
    }
}
