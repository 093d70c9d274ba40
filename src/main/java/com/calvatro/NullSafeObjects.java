/*
 * Static helpers for equality, hashing, null checks and string conversion that tolerate null;
 * hashCodeOf gives 0 for null.
 */
package com.calvatro;

import java.util.Objects;

public class NullSafeObjects {

    public static boolean objectsEqual(Object obj1, Object obj2) {
        return Objects.equals(obj1, obj2);
    }

    public static int hash(Object... values) {
        return Objects.hash(values);
    }

    public static int hashCodeOf(Object obj) {
        return obj != null ? obj.hashCode() : 0;
    }

    public static <T> T requireNonNull(T value) {
        // Throws a NullPointerException with no message; requireNonNullMessage attaches the given
        // one.
        if (value == null) throw new NullPointerException();
        return value;
    }

    public static <T> T requireNonNullMessage(T value, String msg) {
        if (value == null) throw new NullPointerException(msg);
        return value;
    }

    public static String toStringOrDefault(Object value, String defaultValue) {
        // The default is returned only for null; a non-null value always uses its own toString.
        return value != null ? value.toString() : defaultValue;
    }
}
