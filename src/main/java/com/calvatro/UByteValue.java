/*
 * Constant wrapping a byte value. Its type is the module's UByte class, or an error type of kind
 * NOT_FOUND_UNSIGNED_TYPE when that class or its type cannot be found.
 */
package com.calvatro;

import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;

public final class UByteValue extends ConstantValue<Byte> {
    public UByteValue(byte b) {
        super(Byte.valueOf(b));
    }

    @Override
    public BoundType getType(ModuleDescriptor moduleDescriptor) {
        Intrinsics.f(moduleDescriptor, "module");
        ClassEntry classEntry = FindClassInModuleKt.b(moduleDescriptor, BuiltinTypeNames.ClassIds.uByte);
        if (classEntry == null) {
            PlainType errorType = ErrorTypes.createErrorType(ErrorTypeKind.NOT_FOUND_UNSIGNED_TYPE, "UByte");
            return errorType;
        }
        PlainType type = classEntry.getType();
        return type == null ? ErrorTypes.createErrorType(ErrorTypeKind.NOT_FOUND_UNSIGNED_TYPE, "UByte") : type;
    }

    @Override
    public String toString() {
        // Prints the signed value, so byte -56 gives "-56.toUByte()".
        return ((Number) getValue()).intValue() + ".toUByte()";
    }
}
