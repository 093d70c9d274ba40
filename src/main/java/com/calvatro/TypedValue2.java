/*
 * JavaTypeRef that also reports a Kotlin builtins PrimitiveType via getType.
 */
package com.calvatro;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;

public interface TypedValue2 extends JavaTypeRef {

    PrimitiveType getType();

}
