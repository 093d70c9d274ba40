/*
 * Generic loader contract that adds two property-level lookups to BaseAnnotationLoader; each
 * lookup takes a container, a property proto and an expected type, and returns a C.
 */
package com.calvatro;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

public interface ProtoAnnotationLoader<A, C> extends BaseAnnotationLoader<A> {
    C loadDelegateFieldAnnotation(AnnotationContainer container, ProtoBuf.Property proto, ExpectedType expectedType);

    C loadPropertyAnnotation(AnnotationContainer container, ProtoBuf.Property proto, ExpectedType expectedType);
}
