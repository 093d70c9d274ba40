/*
 * Reads and writes typed values in one private SharedPreferences file named "DmpSDKSettings". The
 * preferences object and a single Editor are each created lazily with double-checked locking and
 * reused for the rest of the process. Getters return the caller's default and setters return false
 * when the context is null or the key is empty, logging an error either way. Each setter stages
 * one change on the shared Editor and commits it, returning commit's result.
 */
package com.oplus.dmp.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oplus.dmp.sdk.common.log.Logger;

/**
 * PrefsUtil       sharedPreferences获取
 * <p>
 */
public class PrefsUtil {
    private static final String TAG = PrefsUtil.class.getSimpleName();

    /**
     * 用于存储的sharedPreferences文件名称
     */
    private static final String SETTING_NAME = "DmpSDKSettings";

    /**
     * sharedPreferences
     */
    private static volatile SharedPreferences sSharedPreferences;

    /**
     * 用于存储的文件操作编辑器
     */
    private static volatile SharedPreferences.Editor sEditor;

    /**
     * 获取 boolean
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (context == null) {
            Logger.e(TAG, "getBoolean error: context is not null");
            return defaultValue;
        }

        if (TextUtils.isEmpty(key)) {
            Logger.e(TAG, "getBoolean error: key can not be empty or null");
            return defaultValue;
        }

        // The default comes back when the key is absent; a key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * 获取 edit
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        // The Editor is created once and shared by every setter and remove, so each staged change
        // sits on the same object until the next commit writes it.
        if (sEditor == null) {
            synchronized (PrefsUtil.class) {
                if (sEditor == null) {
                    sEditor = getSharedPreferences(context).edit();
                }
            }
        }

        return sEditor;
    }

    /**
     * 获取 int
     */
    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null) {
            Logger.e(TAG, "getInt error: context is not null");
            return defaultValue;
        }

        if (TextUtils.isEmpty(key)) {
            Logger.e(TAG, "getInt error: key can not be empty or null");
            return defaultValue;
        }

        // As with getBoolean, a key stored as a different type throws ClassCastException instead
        // of returning the default.
        return getSharedPreferences(context).getInt(key, defaultValue);
    }

    /**
     * 获取 long
     */
    public static long getLong(Context context, String key, long defaultValue) {
        if (context == null) {
            Logger.e(TAG, "getLong error: context is not null");
            return defaultValue;
        }

        if (TextUtils.isEmpty(key)) {
            Logger.e(TAG, "getLong error: key can not be empty or null");
            return defaultValue;
        }

        return getSharedPreferences(context).getLong(key, defaultValue);
    }

    /**
     * 获取 sharedPreferences
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        // A null context throws NullPointerException here; every public caller checks first, so
        // this only guards the private path.
        ExceptionUtil.assertNotNull(context, "when getSharedPreferences context is null");
        // Only the first context seen matters; later calls reuse the cached instance whatever
        // context they pass.
        if (sSharedPreferences == null) {
            synchronized (PrefsUtil.class) {
                if (sSharedPreferences == null) {
                    // The application context keeps the cached instance from holding a
                    // shorter-lived component; MODE_PRIVATE limits the file to this app.
                    sSharedPreferences = context.getApplicationContext()
                        .getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
                }
            }
        }

        return sSharedPreferences;
    }

    /**
     * 获取 String
     */
    public static String getString(Context context, String key, String str) {
        if (context == null) {
            Logger.e(TAG, "getString error: context is not null");
            return str;
        }

        if (TextUtils.isEmpty(key)) {
            Logger.e(TAG, "getString error: key can not be empty or null");
            return str;
        }

        // str is returned both when the key is absent and when the key was stored as null.
        return getSharedPreferences(context).getString(key, str);
    }

    /**
     * 删除
     */
    public static boolean remove(Context context, String key) {
        // remove checks only the context, not the key, so an empty key is passed straight to the
        // Editor.
        if (context == null) {
            Logger.e(TAG, "remove error: context is not null");
            return false;
        }
        final SharedPreferences.Editor edit = getEditor(context);
        edit.remove(key);

        // commit writes synchronously on the calling thread and returns false if the write fails;
        // that boolean is the method's result.
        return edit.commit();
    }

    /**
     * 设置 boolean
     */
    public static boolean setBoolean(Context context, String key, boolean value) {
        if (context == null) {
            Logger.e(TAG, "setBoolean error: context is not null");
            return false;
        }

        if (TextUtils.isEmpty(key)) {
            Logger.e(TAG, "setBoolean error: key can not be empty or null");
            return false;
        }

        SharedPreferences.Editor edit = getEditor(context);
        edit.putBoolean(key, value);

        // A false return means the write failed, though the value may still be visible through
        // getBoolean since the preferences object is updated in memory before the write.
        return edit.commit();
    }

    /**
     * 设置 int
     */
    public static boolean setInt(Context context, String key, int value) {
        if (context == null) {
            Logger.e(TAG, "setInt error: context is not null");
            return false;
        }

        if (TextUtils.isEmpty(key)) {
            Logger.e(TAG, "setInt error: key can not be empty or null");
            return false;
        }

        SharedPreferences.Editor edit = getEditor(context);
        edit.putInt(key, value);

        // Same flow as setBoolean: stage on the shared Editor, then commit synchronously.
        return edit.commit();
    }

    /**
     * 设置 long
     */
    public static boolean setLong(Context context, String key, long value) {
        if (context == null) {
            Logger.e(TAG, "setLong error: context is not null");
            return false;
        }

        if (TextUtils.isEmpty(key)) {
            Logger.e(TAG, "setLong error: key can not be empty or null");
            return false;
        }

        SharedPreferences.Editor edit = getEditor(context);
        edit.putLong(key, value);

        // Stored as a long, so getInt on this key later throws ClassCastException.
        return edit.commit();
    }

    /**
     * 设置 String
     */
    public static boolean setString(Context context, String key, String value) {
        if (context == null) {
            Logger.e(TAG, "setString error: context is not null");
            return false;
        }

        if (TextUtils.isEmpty(key)) {
            Logger.e(TAG, "setString error: key can not be empty or null");
            return false;
        }

        SharedPreferences.Editor edit = getEditor(context);
        // Passing null as value makes putString act as a removal of the key when committed.
        edit.putString(key, value);

        return edit.commit();
    }
}
