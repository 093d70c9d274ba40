// The cloud sync SDK's shared switch cache (CacheStore), missing from the first commit: written from its callers.
package com.calvatro;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;

/**
 * Small values (switch states, sync times) kept in the app's preferences; a write notifies the
 * observers registered for its key through the content resolver.
 */
public final class CacheStore {
    /**
     * Name of the preferences file that holds every value here; it is opened private to the app.
     */
    private static final String PREFS = "cloudkit_cache_store";

    private CacheStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The URI that change notices for a key go to. The key is URI-encoded, so slashes or spaces
     * stay inside one path segment. registerObserver builds the same URI, so observers match
     * writes by key.
     */
    static Uri uriOf(Context context, String key) {
        return Uri.parse("content://" + context.getPackageName() + ".CloudAcrossProcDataProvider/cache/" + Uri.encode(key));
    }

    /**
     * Writes synchronously with commit and notifies observers only if the write succeeded, so a
     * failed write sends no change notice. The setters return this result.
     */
    private static boolean commit(Context context, String key, SharedPreferences.Editor editor) {
        boolean ok = editor.commit();
        if (ok) {
            context.getContentResolver().notifyChange(uriOf(context, key), null);
        }
        return ok;
    }

    /**
     * Returns null when the key was never set.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static boolean setString(Context context, String key, String value) {
        return commit(context, key, prefs(context).edit().putString(key, value));
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static boolean setInt(Context context, String key, int value) {
        return commit(context, key, prefs(context).edit().putInt(key, value));
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static boolean setLong(Context context, String key, long value) {
        return commit(context, key, prefs(context).edit().putLong(key, value));
    }

    /**
     * notifyForDescendants is false, so only notices for this exact key's URI reach the observer.
     */
    public static void registerObserver(Context context, String key, ContentObserver observer) {
        context.getContentResolver().registerContentObserver(uriOf(context, key), false, observer);
    }

    /**
     * The content resolver drops the observer entirely, so it stops hearing about every key it was
     * registered for.
     */
    public static void unregisterObserver(Context context, ContentObserver observer) {
        context.getContentResolver().unregisterContentObserver(observer);
    }
}
