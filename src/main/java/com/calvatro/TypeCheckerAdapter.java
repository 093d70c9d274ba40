/*
 * Adapts UnaryFunction by casting its argument and passing it, with the stored owner, to
 * TypeCheckerOwner.applyRefiner.
 */
package com.calvatro;

class TypeCheckerAdapter implements UnaryFunction {
    private final TypeCheckerOwner checker;

    public TypeCheckerAdapter(TypeCheckerOwner checker) {
        this.checker = checker;
    }

    @Override
    public Object invoke(Object p1) {
        return TypeCheckerOwner.applyRefiner(this.checker, (kotlin.reflect.jvm.internal.impl.types.checker.c) p1);
    }
}
