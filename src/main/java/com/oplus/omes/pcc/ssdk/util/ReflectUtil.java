/*
 * Sets String properties on objects by reflection. setProperty resolves a public method with one
 * String argument, named set plus the capitalized name, and caches it per class and method name. A
 * missing setter yields false, and any other failure, including one thrown by the setter, is
 * wrapped in DataRecognizedException.
 */
package com.oplus.omes.pcc.ssdk.util;

import com.oplus.omes.pcc.ssdk.exception.DataRecognizedException;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/** reflect relative util,use cache method. 反射相关工具，使用方法缓存 */
public abstract class ReflectUtil {
  public static final ConcurrentHashMap<String, MethodHolder> methodCache;

  static {
    new ConcurrentHashMap<>(32, 0.75f);
    methodCache = new ConcurrentHashMap<>(32, 0.75f);
  }

  public static final boolean cacheEnabled = true;

  public static Method getCachedMethod(String methodName, Class clazz)
      throws NoSuchMethodException {
    // Keys combine the fully qualified class name and the method name.
    String key = clazz.getName() + "_" + methodName;
    // Entries are never removed, so a present key always has a holder; two threads may both look
    // the method up, and putIfAbsent keeps the first holder stored.
    if (cacheEnabled && methodCache.containsKey(key)) {
      return methodCache.get(key).method;
    } else {
      // Only public methods, inherited ones included, that take exactly one String parameter are
      // found.
      Method method = clazz.getMethod(methodName, String.class);
      final MethodHolder methodHolder = new MethodHolder(method);
      if (cacheEnabled) {
        methodCache.putIfAbsent(key, methodHolder);
      }
      return method;
    }
  }

  public static boolean setProperty(Object obj, String name, String value) {
    try {
      final Method method =
          getCachedMethod("set" + StringUtil.capitalize(name), obj.getClass());
      method.invoke(obj, value);
      return true;
    } catch (NoSuchMethodException noSuchMethodEx) {
      // noSuchMethodException ignore
      // noSuchMethodException 忽略
      return false;
    } catch (Exception ex) {
      throw new DataRecognizedException(ex);
    }
  }
}
