/*
 * Describes a type parameter: its upper bounds, variance, position index, reified and
 * captured-from-outer flags, type constructor and containing declaration, plus an original
 * descriptor of the same kind.
 */
package com.calvatro;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.Variance;

public interface TypeParameterDescriptor extends Descriptor, Referable {
    List<BoundType> getUpperBounds();

    Variance getVariance();

    boolean isCapturedFromOuterDeclaration();

    boolean isReified();

    TypeParameterDescriptor getOriginal();

    int getIndex();

    StorageManager getTypeConstructor();

    @Override
    ContainerNode getContainingDeclaration();
}
