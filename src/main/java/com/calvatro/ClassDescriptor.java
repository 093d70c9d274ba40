/*
 * Declares a class descriptor contract: copying with a new container, Name and int, the containing
 * declaration and original, subclasses, type-parameter count, the unsubstituted member scope and
 * three flags.
 */
package com.calvatro;

import java.util.Collection;

public interface ClassDescriptor extends Annotated, ClassifierDescriptorWithTypeParameters {
    ClassDescriptor copy(kotlin.reflect.jvm.internal.impl.descriptors.a_2 declarationDescriptor, Name name, int i);

    kotlin.reflect.jvm.internal.impl.descriptors.a_2 getContainingDeclaration();

    ClassDescriptor getOriginal();

    @Override
    Collection<ClassDescriptor> getSubclasses();

    int getTypeParameterCount();

    MemberScope getUnsubstitutedMemberScope();

    boolean isCompanionObject();

    boolean isData();

    boolean isExpect();
}
