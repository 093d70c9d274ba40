/*
 * Wraps one SharedPreferences with typed reads and writes, key removal and clearing, each write
 * committed synchronously. Errors are logged and turned into the default value or false. In
 * multi-process mode a failed clear is retried on the preferences reopened by fileName through the
 * given context.
 */
package com.calnotec;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import com.platform.usercenter.common.util.AcLogUtil;

/**
 * sp工具类
 *
 * 读写出现异常时记录日志并返回默认值；
 * 多进程模式下clear失败时，按文件名重新获取sp再清空
 */
public final class SpUtils {

    public final SharedPreferences prefs;

    public final boolean multiProcess;

    public final String fileName;

    public SpUtils(SharedPreferences sp, boolean isMultiProcess, String fileName) {
        Intrinsics.checkNotNullParameter(sp, "sp");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        this.prefs = sp;
        this.multiProcess = isMultiProcess;
        this.fileName = fileName;
    }

    /**
     * The type of defaultObject picks the getter. Only String, Integer, Boolean, Float and Long
     * are read; any other type, or a null default, comes back unchanged without touching the
     * store.
     */
    public final <T> T get(String key, T defaultObject) {
        Intrinsics.checkNotNullParameter(key, "key");

        try {
            if (defaultObject instanceof String) {
                // If the key holds a value of another type the getter throws ClassCastException,
                // and the catch turns that into the default.
                return (T) prefs.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return (T) Integer.valueOf(prefs.getInt(key, (Integer) defaultObject));
            } else if (defaultObject instanceof Boolean) {
                return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultObject));
            } else if (defaultObject instanceof Float) {
                return (T) Float.valueOf(prefs.getFloat(key, (Float) defaultObject));
            } else if (defaultObject instanceof Long) {
                return (T) Long.valueOf(prefs.getLong(key, (Long) defaultObject));
            }
        } catch (Throwable t) {
            AcLogUtil.e("AcSpUtils", "get error: " + t);
        }

        return defaultObject;
    }

    public final boolean put(String key, Object object) {
        // A null value throws here, so put cannot be used to remove a key.
        Intrinsics.checkNotNullParameter(object, "value");

        try {
            SharedPreferences.Editor editor = prefs.edit();
            if (object instanceof String) {
                editor.putString(key, (String) object);
            } else if (object instanceof Integer) {
                editor.putInt(key, (Integer) object);
            } else if (object instanceof Boolean) {
                editor.putBoolean(key, (Boolean) object);
            } else if (object instanceof Float) {
                editor.putFloat(key, (Float) object);
            } else if (object instanceof Long) {
                editor.putLong(key, (Long) object);
            } else {
                // Other types are stored as their toString text. A Double 1.5 becomes "1.5", and
                // reading it back with a Float default returns that default.
                editor.putString(key, object.toString());
            }
            // commit writes synchronously and reports whether the values reached storage.
            return editor.commit();
        } catch (Throwable t) {
            AcLogUtil.e("AcSpUtils", "put error: " + t);
            return false;
        }
    }

    public final boolean remove(String key) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            return editor.commit();
        } catch (Throwable t) {
            AcLogUtil.e("AcSpUtils", "remove error: " + t);
            return false;
        }
    }

    public final boolean clear(Context context) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            return editor.commit();
        } catch (Throwable t) {
            AcLogUtil.e("AcSpUtils", "clear error: " + t);
            // The fallback needs multiProcess and a non-null context. If its own commit throws,
            // the exception leaves this method uncaught.
            if (multiProcess && null != context) {
                // 多进程模式下按文件名重新清空配置
                SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                        .edit();
                return editor.clear().commit();
            }
            return false;
        }
    }

}
