/*
 * Builds a debug string for any object by reflection, as SimpleName{field=value, ...}, and gives
 * "null" for a null object.
 */
package com.calvatro;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * toString of beans: class name and each instance field.
 */
public final class ToStringUtil {
    private ToStringUtil() {
    }

    public static String stringOf(Object obj) {
        if (obj == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(obj.getClass().getSimpleName()).append('{');
        boolean first = true;
        // Only the object's own class is listed, so inherited fields don't appear, and the
        // reflection API promises no field order.
        for (Field field : obj.getClass().getDeclaredFields()) {
            // Static and synthetic fields, such as an inner class's reference to its outer object,
            // are skipped.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            try {
                // Private fields need setAccessible; if it throws, the field is dropped before any
                // separator is written.
                field.setAccessible(true);
                if (!first) {
                    sb.append(", ");
                }
                sb.append(field.getName()).append('=').append(field.get(obj));
                first = false;
            } catch (Exception ignored) {
                // A field that can't be read is left out.
            }
        }
        return sb.append('}').toString();
    }
}
