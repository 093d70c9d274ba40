/*
 * Answers package lookups by scanning a fixed collection of package fragments in order and
 * matching each fragment's fq name with Checks.areEqual. The constructor keeps the given
 * collection by reference without copying it, so later changes to it show up in every query. Each
 * public method first rejects null arguments through Checks.
 */
package com.calvatro;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A {@link PackageProvider} implementation based on a list of given {@linkplain PackageFragment package fragments}.
 *
 */
public final class CollectionPackageProvider implements PackageProvider {
    private final Collection<PackageFragment> packageFragments;

    /**
     * Creates a package provider over the given list of {@linkplain PackageFragment package fragments}.
     */
    public CollectionPackageProvider(Collection<? extends PackageFragment> packageFragments) {
        Checks.checkParameterIsNotNull(packageFragments, "packageFragments");
        // The unchecked cast is only used for reading, since the provider never adds to this
        // collection.
        this.packageFragments = (Collection<PackageFragment>) packageFragments;
    }

    /**
     * Appends every matching fragment, duplicates included, to the caller's collection instead of
     * returning a new one.
     */
    @Override
    public void collectPackageFragments(AnnotationName fqName,
                                        Collection<PackageFragment> packageFragments) {
        Checks.checkParameterIsNotNull(fqName, "fqName");
        Checks.checkParameterIsNotNull(packageFragments, "packageFragments");
        for (PackageFragment fragment : this.packageFragments) {
            if (Checks.areEqual(fragment.getFqName(), fqName)) {
                packageFragments.add(fragment);
            }
        }
    }

    @Override
    public boolean isPackageMissing(AnnotationName fqName) {
        Checks.checkParameterIsNotNull(fqName, "fqName");
        Iterable<PackageFragment> fragments = this.packageFragments;
        boolean none = true;
        // Skips the loop for an empty collection. Returns true when no fragment carries fqName, so
        // an empty provider reports every package as missing.
        if (!(fragments instanceof Collection) || !((Collection<?>) fragments).isEmpty()) {
            for (PackageFragment fragment : fragments) {
                if (Checks.areEqual(fragment.getFqName(), fqName)) {
                    none = false;
                    break;
                }
            }
        }

        return none;
    }

    /**
     * Returns a new list on each call, empty when nothing matches.
     */
    @Override
    public List<PackageFragment> getPackageFragments(AnnotationName fqName) {
        Checks.checkParameterIsNotNull(fqName, "fqName");
        List<PackageFragment> result = new ArrayList<>();
        for (PackageFragment fragment : this.packageFragments) {
            if (Checks.areEqual(fragment.getFqName(), fqName)) {
                result.add(fragment);
            }
        }
        return result;
    }

    @Override
    public Collection<AnnotationName> getSubPackagesOf(AnnotationName fqName,
                                                       Function1<? super Name, Boolean> nameFilter) {
        Checks.checkParameterIsNotNull(fqName, "fqName");
        Checks.checkParameterIsNotNull(nameFilter, "nameFilter");
        // Maps each fragment to its fq name and keeps the direct children of fqName.
        return (Collection) kotlin.sequences.d.R(kotlin.sequences.d.y(kotlin.sequences.d.J(
                kotlin.collections.k.W(this.packageFragments), FqNameMapper.INSTANCE), new SubPackageFilter(fqName)));
    }

    static final AnnotationName fqNameOf(PackageFragment it) {
        Checks.checkParameterIsNotNull(it, "it");
        return it.getFqName();
    }

    /**
     * True only when it is not the root and its parent equals eo; for example, with eo a.b, it
     * a.b.c gives true but a.b.c.d gives false.
     */
    static final boolean isDirectChildOf(AnnotationName eo, AnnotationName it) {
        Checks.checkParameterIsNotNull(it, "it");
        return !it.isRoot() && Checks.areEqual(it.getParent(), eo);
    }
}
