// The cloud sync SDK's system property reader (SystemPropertyUtil), missing from the first commit: written from its callers.
package com.calvatro;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads a device system property; the default when it can't be read.
 */
public final class SystemPropertyUtil {
    private SystemPropertyUtil() {
    }

    /**
     * Looks up the hidden SystemProperties.getBoolean by reflection on every call; the context
     * plays no part in the result.
     */
    public static boolean getBoolean(Context context, String key, boolean def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("getBoolean", String.class, boolean.class);
            return (Boolean) method.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
