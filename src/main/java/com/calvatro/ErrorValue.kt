/*
 * A constant value that stands for an error. getValue always throws UnsupportedOperationException,
 * and MessageErrorValue, built by create, reports an error type that carries its message.
 */
package com.calvatro

import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind

abstract class ErrorValue : ConstantValue<UnitSingleton>(UnitSingleton.instance) {
    override fun getValue(): UnitSingleton = throw UnsupportedOperationException()

    class MessageErrorValue(private val message: String) : ErrorValue() {
        override fun getType(module: ModuleDescriptor): KotlinType =
            ErrorUtils.createErrorType(ErrorTypeKind.ERROR_CONSTANT_VALUE, message)

        override fun toString(): String = message
    }

    companion object {
        fun create(message: String): ErrorValue = MessageErrorValue(message)
    }
}
