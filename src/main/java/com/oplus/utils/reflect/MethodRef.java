/*
 * Invokes a reflective Method and shapes failures. invoke resolves the target through checkValue
 * and unwraps InvocationTargetException, so callers see the method's own exception.
 * invokeOrDefault catches any Throwable, logs its message under "RefMethod" and substitutes a
 * default. call is invokeOrDefault with a null default.
 */
package com.oplus.utils.reflect;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodRef<T> extends RefBase<T> {

    private Method method;

    @Override
    public Class<?> getType() {
        if (isEmpty()) {
            return null;
        }
        return method.getDeclaringClass();
    }

    public T call(Object target, Object... args) {
        return invokeOrDefault(target, null, args);
    }

    public T invokeOrDefault(Object target, T defaultValue, Object... args) {
        try {
            return invoke(target, args);
        } catch (Throwable e) {
            Log.e("RefMethod", String.valueOf(e.getMessage()));
            // A null default can't be told apart from having no default, so both cases return
            // getValue(); every failing call takes this path.
            if (defaultValue != null) {
                return defaultValue;
            }
            return getValue();
        }
    }

    public T invoke(Object target, Object... args) throws Throwable {
        try {
            target = checkValue(target);
            // The cast to T is unchecked under erasure, so a wrong return type surfaces as
            // ClassCastException where the caller uses the result, not here.
            return (T) method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        }
    }

    @Override
    public boolean isEmpty() {
        return method == null;
    }

}
