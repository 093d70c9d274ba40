/*
 * Intersects a collection of Kotlin types. An empty input throws and a single type is returned as
 * is. Otherwise each type is reduced to a simple type, flexible ones to their lower bound, and a
 * dynamic type is returned at once. Any error type yields an error type naming the whole input.
 * Without flexible types the simple types are intersected directly. With them, the lower-bound and
 * upper-bound lists are intersected separately and then joined by TypeCombiner.
 */
package com.calvatro;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.types.checker.TypeIntersector;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;

public final class IntersectionTypeKt {
    public static final KotlinType intersect(Collection<? extends KotlinType> types) {
        switch (types.size()) {
            case 0:
                throw new IllegalStateException("Expected some types".toString());
            case 1:
                return (KotlinType) CollectionsKt.first((Iterable) types);
            default:
                Iterable<? extends KotlinType> typeList = types;
                List resultingTypes = new ArrayList(CollectionsKt.collectionSizeOrDefault(typeList, 10));

                boolean hasError = false;
                boolean hasFlexible = false;
                for (KotlinType type : typeList) {
                    // Once set, the error flag stays true, but the loop continues so a later
                    // dynamic type can still return early.
                    if (hasError || TypeChecks.isError(type)) {
                        hasError = true;
                    }
                    SimpleType simpleType;
                    if (type instanceof SimpleType) {
                        simpleType = (SimpleType) type;
                    } else if (type instanceof FlexibleType) {
                        // A dynamic type wins even over error types met earlier in the list.
                        if (DynamicTypes.isDynamic(type)) {
                            return type;
                        }
                        hasFlexible = true;
                        simpleType = ((FlexibleType) type).getLowerBound();
                    } else {
                        // Only simple and flexible types are accepted; any other kind throws.
                        throw new NoWhenBranchMatchedException();
                    }
                    resultingTypes.add(simpleType);
                }
                if (hasError) {
                    return ErrorUtils.createErrorType(ErrorTypeKind.INTERSECTION_OF_ERROR_TYPES, types.toString());
                }
                if (!hasFlexible) {
                    return TypeIntersector.INSTANCE.intersectTypes(resultingTypes);
                }
                // Built only when some input was flexible. It holds what upperBoundIfFlexible
                // gives for each input, in input order, to pair with the lower-bound list.
                List upperBounds = new ArrayList(CollectionsKt.collectionSizeOrDefault(typeList, 10));
                for (KotlinType type : typeList) {
                    upperBounds.add(FlexibleTypesKt.upperBoundIfFlexible(type));
                }
                return TypeCombiner.combine(
                        TypeIntersector.INSTANCE
                                .intersectTypes(resultingTypes),
                        TypeIntersector.INSTANCE
                                .intersectTypes(upperBounds));
        }
    }
}
