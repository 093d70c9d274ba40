/*
 * Reduces reflective Type values to classes and type arguments.
 */
package com.oplus.nearx.cloudconfig.util

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

/** Reflection helpers for the return types of service methods. */
object TypeUtils {
    /**
     * Wildcards and generic arrays recurse: ? extends Number gives Number, and List<String>[]
     * gives the List[] class, built from a zero-length array. A type variable gives Object.
     */
    fun getRawType(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as Class<*>
        is GenericArrayType -> java.lang.reflect.Array.newInstance(getRawType(type.genericComponentType), 0).javaClass
        is TypeVariable<*> -> Any::class.java
        is WildcardType -> getRawType(type.upperBounds[0])
        else -> throw IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <$type> is of type ${type.javaClass.name}")
    }

    /**
     * Checks that index is in bounds, then unwraps a wildcard to its first upper bound; for
     * example, index 1 of Map<String, ? extends Foo> gives Foo.
     */
    fun getParameterUpperBound(index: Int, type: ParameterizedType): Type {
        val types = type.actualTypeArguments
        require(index in types.indices) { "Index $index not in range [0,${types.size}) for $type" }
        val paramType = types[index]
        return if (paramType is WildcardType) paramType.upperBounds[0] else paramType
    }
}
