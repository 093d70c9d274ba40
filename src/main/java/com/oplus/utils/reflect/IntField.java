/*
 * Reads an int field by reflection. readInt resolves the target and calls Field.getInt.
 * getIntOrDefault turns any exception into a logged message plus the caller's default, and getInt
 * fixes that default at zero.
 */
package com.oplus.utils.reflect;

import android.util.Log;

public class IntField extends FieldRef<Integer> {

    private static final int defaultValue = (int) cache.get(Integer.class);

    public int getInt(Object target) {
        return getIntOrDefault(target, defaultValue);
    }

    public int getIntOrDefault(Object target, int defaultValue) {
        try {
            return readInt(target);
        } catch (Exception e) {
            Log.e("RefInt", String.valueOf(e.getMessage()));
            return defaultValue;
        }
    }

    public int readInt(Object target) throws Exception {
        // A target of the wrong class is replaced by the fallback, and a null target stays null,
        // as a static field needs.
        target = checkValue(target);
        return field.getInt(target);
    }

}
