/*
 * Annotated element that can be rewritten through a TypeSubstitutor and that exposes a
 * ValueDescriptor.
 */
package com.calvatro;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

public interface SubstitutableValue extends Annotated {
    SubstitutableValue substitute(TypeSubstitutor substitutor);

    ValueDescriptor getValue();
}
