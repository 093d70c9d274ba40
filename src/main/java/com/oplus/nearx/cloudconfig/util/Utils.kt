/*
 * Builds errors for service methods and checks service interfaces and their types.
 */
package com.oplus.nearx.cloudconfig.util

import com.oplus.common.CloudLog
import com.oplus.nearx.cloudconfig.Env
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

/** Checks on service interfaces and their methods. */
object Utils {
    /**
     * Formats message with args and appends the declaring class and method; for example, "bad
     * type" on Api.get reads "bad type" followed by a new line and "    for method Api.get".
     */
    fun methodError(method: Method, cause: Throwable?, message: String, vararg args: Any?): RuntimeException =
        IllegalArgumentException(
            String.format(message, *args) + "\n    for method " + method.declaringClass.simpleName + "." + method.name,
            cause
        )

    /** Logs a wrong setting of the given env. */
    fun reportError(message: String, env: Env, logger: CloudLog) {
        logger.e("Utils", "[$env] $message")
    }

    /**
     * A type is resolvable only when no type variable or wildcard appears anywhere inside it.
     * List<String> passes, while List<T>, List<? extends X> and null all fail.
     */
    fun hasUnresolvableType(type: Type?): Boolean = when (type) {
        is Class<*> -> false
        is ParameterizedType -> type.actualTypeArguments.any { hasUnresolvableType(it) }
        is GenericArrayType -> hasUnresolvableType(type.genericComponentType)
        is TypeVariable<*>, is WildcardType -> true
        else -> true
    }

    fun <T> validateServiceInterface(service: Class<T>) {
        require(service.isInterface) { "API declarations must be interfaces." }
    }
}
