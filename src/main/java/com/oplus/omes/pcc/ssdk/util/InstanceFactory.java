/*
 * Builds an object from a class name by reflection. It first tries a declared constructor whose
 * parameter types equal the arguments' runtime classes. If that leaves no instance, the finally
 * block falls back to the no-arg constructor and then calls setRecognizedConfig with the same
 * arguments.
 */
package com.oplus.omes.pcc.ssdk.util;

import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;
import com.oplus.omes.pcc.ssdk.exception.DataRecognizedException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 工厂模式初始化
 * 支持有参的构造。
 */
public abstract class InstanceFactory {

    public static Object createInstance(String className, Object... objects) {
        Object object = null;
        try {
            Class clazz = Class.forName(className);
            // Runtime classes must match exactly, so a subclass argument cannot select a
            // constructor declared with its superclass, and a null argument fails here.
            Class[] paramClazz = new Class[objects.length];
            for (int i = 0; i < paramClazz.length; i++) {
                paramClazz[i] = objects[i].getClass();
            }

            clazz.getDeclaredConstructors();
            object = clazz.getDeclaredConstructor(paramClazz).newInstance(objects);
        } catch (Exception e) {
            throw new DataRecognizedException("get instance of " + className + " error");
        } finally {
            // If the fallback fails with one of the caught exceptions, the finally block ends
            // normally and the DataRecognizedException from the first attempt propagates.
            if (null == object) {
                // 兼容原始方式：成功创建时返回该实例，替代上面抛出的异常
                try {
                    Class clazz = Class.forName(className);
                    Object instance = clazz.newInstance();
                    Method method = clazz.getMethod("setRecognizedConfig", RecognizedConfig.class);
                    // The setter receives the whole argument array, so the fallback needs exactly
                    // one RecognizedConfig argument; an exception thrown inside the setter is
                    // ignored and the instance is still returned.
                    try {
                        method.invoke(instance, objects);
                    } catch (InvocationTargetException e) {
                    }
                    return instance;

                } catch (IllegalAccessException illegalAccessException) {
                    illegalAccessException.printStackTrace();
                } catch (InstantiationException instantiationException) {
                    instantiationException.printStackTrace();
                } catch (ClassNotFoundException classNotFoundException) {

                } catch (NoSuchMethodException noSuchMethodException) {
                    noSuchMethodException.printStackTrace();
                }
            }
        }

        return object;
    }
}
