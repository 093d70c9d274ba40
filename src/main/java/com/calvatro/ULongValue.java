package com.calvatro;

import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;

/**
 * A {@link ConstantValue} that has a ULong value.
 */
public final class ULongValue extends ConstantValue<Long> {
    /**
     * Create a {@link ULongValue} instance with a given ulong value.
     *
     * @param value A ulong value.
     */
    public ULongValue(long value) {
        super(value);
    }

    @Override public BoundType getType(ModuleDescriptor module) {
        Checks.checkParameterIsNotNull(module, "module");
        // Falls back to an error type when the module has no ULong class, so the result is never
        // null.
        ClassDescriptor uLongClass = FindClassInModuleKt.b(module, StandardNames.FqNames.uLong);
        SimpleBoundType uLongType = uLongClass != null ? uLongClass.getDefaultType() : null;
        if (uLongType == null) {
            uLongType = ErrorUtils.createErrorType(ErrorTypeKind.NOT_FOUND_UNSIGNED_TYPE, "ULong");
        }

        return uLongType;
    }

    @Override
    public String toString() {
        // Printed like a Kotlin expression, so 5 shows as "5.toULong()".
        return this.getValue() + ".toULong()";
    }
}
