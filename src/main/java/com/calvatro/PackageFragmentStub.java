/*
 * Represents a package by its qualified name alone: it reports no annotations, classes or
 * subpackages, and its identity, hash and text all come from that name.
 */
package com.calvatro;

import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.List;

public final class PackageFragmentStub extends ReflectElement implements JavaPackage {
    private final AnnotationName fqName;

    public PackageFragmentStub(AnnotationName annotationName) {
        Checks.checkNotNullParameter(annotationName, "fqName");
        this.fqName = annotationName;
    }

    /**
     * Returns null for every name; the argument only goes through the null check.
     */
    @Override
    public JavaAnnotation findAnnotation(AnnotationName fqName) {
        Checks.checkNotNullParameter(fqName, "fqName");
        return null;
    }

    @Override
    public AnnotationName getFqName() {
        return fqName;
    }

    @Override
    public List<JavaAnnotation> getAnnotations() {
        return CollectionsKt.emptyList();
    }

    /**
     * The name filter is checked but never applied, since the result is always empty.
     */
    @Override
    public Collection<JavaClass> getContributedDescriptors(Function1<? super Name, Boolean> function1) {
        Checks.checkNotNullParameter(function1, "nameFilter");
        return CollectionsKt.emptyList();
    }

    @Override
    public Collection<JavaPackage> getSubPackages() {
        return CollectionsKt.emptyList();
    }

    @Override
    public boolean isSynthetic() {
        return false;
    }

    @Override
    public String toString() {
        return PackageFragmentStub.class.getName() + ": " + getFqName();
    }

    /**
     * Two stubs are equal when their names are equal, matching hashCode, which uses the name's
     * hash.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof PackageFragmentStub) && Checks.areEqual(getFqName(), ((PackageFragmentStub) obj).getFqName());
    }

    @Override
    public int hashCode() {
        return getFqName().hashCode();
    }
}
