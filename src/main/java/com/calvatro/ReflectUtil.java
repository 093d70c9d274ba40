// The cloud sync SDK's reflection helper (ReflectUtil), missing from the first commit: written from its callers.
package com.calvatro;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Calls by reflection; anything missing or failing gives null.
 */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    /**
     * LinkageError covers a class that is found but fails to link, or whose static initialiser
     * throws, since Class.forName initialises it; both give null.
     */
    public static Class<?> findClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public static Object createInstance(String className, Class<?>[] parameterTypes, Object[] args) {
        Class<?> clazz = findClass(className);
        if (clazz == null) {
            return null;
        }
        try {
            // getDeclaredConstructor also finds non-public constructors, which setAccessible
            // opens; null types and args mean the no-argument constructor.
            Constructor<?> constructor = clazz.getDeclaredConstructor(parameterTypes == null ? new Class<?>[0] : parameterTypes);
            constructor.setAccessible(true);
            // An exception thrown by the constructor arrives as InvocationTargetException, a
            // ReflectiveOperationException, so it also gives null.
            return constructor.newInstance(args == null ? new Object[0] : args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) {
        if (target == null) {
            return null;
        }
        try {
            // getMethod sees only public methods, inherited ones included; unlike invokeStatic
            // there is no setAccessible.
            Method method = target.getClass().getMethod(methodName, parameterTypes == null ? new Class<?>[0] : parameterTypes);
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static Object invokeStatic(String className, String methodName, Class<?>[] parameterTypes, Object[] args) {
        Class<?> clazz = findClass(className);
        if (clazz == null) {
            return null;
        }
        try {
            // getDeclaredMethod sees every method declared on this class itself, private ones
            // included, but not inherited ones.
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes == null ? new Class<?>[0] : parameterTypes);
            method.setAccessible(true);
            // A void method or a null return also gives null, the same as a failure.
            return method.invoke(null, args == null ? new Object[0] : args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object[] args) {
        return invokeStatic(className, methodName, parameterTypes, args);
    }

    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object[] args) {
        // Looks the class up again by name through Class.forName, so it resolves with
        // ReflectUtil's class loader rather than the given class's.
        return clazz == null ? null : invokeStatic(clazz.getName(), methodName, parameterTypes, args);
    }
}
