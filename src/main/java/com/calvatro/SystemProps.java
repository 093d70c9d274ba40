/*
 * Reads a string system property through the hidden SystemProperties.get by reflection, returning
 * the given default instead of failing.
 */
package com.calvatro;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties, hidden API) by reflection.
 */
public final class SystemProps {
    private SystemProps() {
    }

    public static String get(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            Object value = method.invoke(null, key, defaultValue);
            return value == null ? defaultValue : (String) value;
        } catch (Throwable t) {
            return defaultValue;
        }
    }
}
