/*
 * Default visitor in which each visit method forwards to another, so a subclass can change whole
 * groups by overriding one method. Most end in visitDeclarationDescriptor, which returns null.
 * visitTypeParameterDescriptor, visitClassDescriptor and visitPropertyGetterDescriptor end in
 * visitPackageFragmentDescriptor instead, and visitFunctionDescriptor goes through
 * visitCallableMemberDescriptor first.
 */
package com.calvatro;

public class DescriptorVisitorAdapter<R, D> implements DescriptorVisitor<R, D> {
    @Override
    public R visitReceiverParameterDescriptor(PackageFragment packageFragment, D d) {
        return visitDeclarationDescriptor(packageFragment, d);
    }

    @Override
    public R visitTypeAliasDescriptor(SubstitutableValue substitutableValue, D d) {
        return visitDeclarationDescriptor(substitutableValue, d);
    }

    @Override
    public R visitTypeParameterDescriptor(TypeParameterElement typeParameterElement, D d) {
        // Forwards to visitPackageFragmentDescriptor, so unless that method is overridden this
        // call throws.
        return visitPackageFragmentDescriptor(typeParameterElement, d);
    }

    @Override
    public R visitScriptDescriptor(ScriptDescriptor scriptDescriptor, D d) {
        return visitDeclarationDescriptor(scriptDescriptor, d);
    }

    @Override
    public R visitFunctionDescriptor(ClassDescriptor classDescriptor, D d) {
        return visitCallableMemberDescriptor(classDescriptor, d);
    }

    @Override
    public R visitConstructorDescriptor(ConstructorDescriptor constructorDescriptor, D d) {
        return visitDeclarationDescriptor(constructorDescriptor, d);
    }

    @Override
    public R visitPackageFragmentDescriptor(kotlin.reflect.jvm.internal.impl.descriptors.f descriptor, D d) {
        // always throws a NullPointerException
        throw null;
    }

    @Override
    public R visitClassDescriptor(kotlin.reflect.jvm.internal.impl.descriptors.c descriptor, D d) {
        return visitPackageFragmentDescriptor(descriptor, d);
    }

    @Override
    public R visitPropertyDescriptor(PropertyDescriptor propertyDescriptor, D d) {
        return visitDeclarationDescriptor(propertyDescriptor, d);
    }

    @Override
    public R visitValueParameterDescriptor(ModuleDescriptor moduleDescriptor, D d) {
        return visitDeclarationDescriptor(moduleDescriptor, d);
    }

    @Override
    public R visitPropertyGetterDescriptor(PropertyGetterDescriptor propertyGetterDescriptor, D d) {
        return visitPackageFragmentDescriptor(propertyGetterDescriptor, d);
    }

    @Override
    public R visitVariableDescriptor(TypeParameterDescriptor typeParameterDescriptor, D d) {
        return visitDeclarationDescriptor(typeParameterDescriptor, d);
    }

    /**
     * Catch-all for most visits: it returns null unless overridden, and overriding it changes
     * every method that forwards here.
     */
    public R visitDeclarationDescriptor(DeclarationDescriptor declarationDescriptor, D d) {
        return null;
    }

    /**
     * Extra step only for visitFunctionDescriptor, so overriding it changes function visits
     * without touching the rest.
     */
    public R visitCallableMemberDescriptor(ClassifierDescriptor classifierDescriptor, D d) {
        return visitDeclarationDescriptor(classifierDescriptor, d);
    }
}
