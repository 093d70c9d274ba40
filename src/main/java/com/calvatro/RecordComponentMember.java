/*
 * Exposes a record component, held as a plain Object, as a ReflectMember through
 * RecordComponentReflection. Its Java member is the accessor Method and its type a
 * ReflectClassType over the component's Class; a null lookup raises NoSuchMethodError. It never
 * reports varargs.
 */
package com.calvatro;

import java.lang.reflect.Member;
import java.lang.reflect.Method;

public final class RecordComponentMember extends ReflectMember implements RecordComponentElement {

    private final Object recordComponent;

    /**
     * The component must be non-null and is only read through RecordComponentReflection.
     */
    public RecordComponentMember(Object recordComponent) {
        Intrinsics.checkNotNullParameter(recordComponent, "recordComponent");
        this.recordComponent = recordComponent;
    }

    @Override
    public Member getJavaMember() {
        Method accessor = RecordComponentReflection.INSTANCE.getAccessor(this.recordComponent);
        if (accessor == null) {
            throw new NoSuchMethodError("Can't find `getAccessor` method");
        }
        return accessor;
    }

    @Override
    public boolean isVararg() {
        return false;
    }

    @Override
    public JavaTypeRef getType() {
        Class type = RecordComponentReflection.INSTANCE.getType(this.recordComponent);
        if (type != null) {
            return new ReflectClassType(type);
        }
        throw new NoSuchMethodError("Can't find `getType` method");
    }
}
