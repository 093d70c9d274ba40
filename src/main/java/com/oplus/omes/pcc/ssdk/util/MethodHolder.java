/*
 * Holds one reflected Method as the value type of ReflectUtil's method cache.
 */
package com.oplus.omes.pcc.ssdk.util;

import java.lang.reflect.Method;

/** reflect method wrapper. 方法反射包装 */
public final class MethodHolder {

  public final Method method;

  public MethodHolder(Method method) {
    this.method = method;
  }
}
