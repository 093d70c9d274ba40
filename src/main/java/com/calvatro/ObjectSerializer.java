/*
 * Reads fields by reflection, class by class, from the bean's own class up to but excluding
 * Object. setAccessible lets private fields count too. Values become text through their toString.
 */
package com.calvatro;

import com.google.gson.annotations.Expose;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sign string of a request bean: its non-null fields as key=value, sorted by key and joined
 * with "&". Static fields and fields marked @Expose(serialize = false) are left out.
 */
public final class ObjectSerializer {
    private ObjectSerializer() {
    }

    public static String serialize(Object bean) {
        List<String> pairs = new ArrayList<>();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Synthetic fields, such as an inner class's reference to its outer instance, are
                // skipped too.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                Expose expose = field.getAnnotation(Expose.class);
                if (expose != null && !expose.serialize()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    if (value != null) {
                        pairs.add(field.getName() + "=" + value);
                    }
                } catch (IllegalAccessException ignored) {
                    // An unreadable field is left out of the sign string.
                }
            }
        }
        // Sorting is on the whole name=value text, so a0=x comes before a=y because 0 precedes =
        // in character order. A field name declared in both a class and its superclass appears
        // twice.
        Collections.sort(pairs);
        return String.join("&", pairs);
    }
}
