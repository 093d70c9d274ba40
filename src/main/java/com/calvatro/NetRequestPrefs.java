/*
 * Static helpers that read and write values in one private SharedPreferences file named
 * "net_request". Each call looks the file up again through the given Context. Writes use apply(),
 * so the in-memory values change at once, the disk write happens in the background, and no failure
 * is reported to the caller.
 */
package com.calvatro;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class NetRequestPrefs {
    public static long getLong(Context ctx, String key, long value) {
        return getPrefs(ctx).getLong(key, value);
    }

    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences("net_request", Context.MODE_PRIVATE);
    }

    public static String getString(Context ctx, String key) {
        // A missing key comes back as the empty string, not null.
        return getStringOrDefault(ctx, key, "");
    }

    public static String getStringOrDefault(Context ctx, String key, String defaultValue) {
        return getPrefs(ctx).getString(key, defaultValue);
    }

    public static void putLong(Context ctx, String key, long value) {
        getPrefs(ctx).edit().putLong(key, value).apply();
    }

    public static void putString(Context ctx, String key, String value) {
        getPrefs(ctx).edit().putString(key, value).apply();
    }

    public static Map<String, Object> getAll(Context ctx) {
        // Unchecked cast of the platform's Map<String, ?>; each value keeps the type it was stored
        // with, such as Long or String.
        return (Map<String, Object>) getPrefs(ctx).getAll();
    }
}
