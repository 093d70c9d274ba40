/*
 * Two static entry points that get a class's member scope refined by a KotlinTypeRefiner, one
 * under a type substitution and one without. Each checks its arguments for null, then delegates to
 * RefinableClassDescriptor.Companion.
 */
package com.calvatro;

public final class TypeRefinementKt {
    public static final Scope refineTypeWithSubstitution(ClassDescriptor classDescriptor,
            TypeSubstitution typeSubstitution,
            kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner kotlinTypeRefiner) {
        // A null classDescriptor is reported under the name "<this>"; each check throws before
        // anything is delegated.
        Intrinsics.checkNotNullParameter(classDescriptor, "<this>");
        Intrinsics.checkNotNullParameter(typeSubstitution, "typeSubstitution");
        Intrinsics.checkNotNullParameter(kotlinTypeRefiner, "kotlinTypeRefiner");
        return RefinableClassDescriptor.Companion.getRefinedMemberScope(classDescriptor, typeSubstitution,
                kotlinTypeRefiner);
    }

    /**
     * Without a substitution, this delegates to the unsubstituted member-scope variant.
     */
    public static final Scope refineType(ClassDescriptor classDescriptor,
            kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner kotlinTypeRefiner) {
        Intrinsics.checkNotNullParameter(classDescriptor, "<this>");
        Intrinsics.checkNotNullParameter(kotlinTypeRefiner, "kotlinTypeRefiner");
        return RefinableClassDescriptor.Companion.getRefinedUnsubstitutedMemberScope(classDescriptor,
                kotlinTypeRefiner);
    }
}
