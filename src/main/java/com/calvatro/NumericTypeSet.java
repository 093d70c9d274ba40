/*
 * Singleton exposing a fixed set of class identifiers, built once in the static initializer. It
 * converts each numeric PrimitiveType to a class id and appends three more ids from
 * BuiltInTypes.ClassNames. Each entry is then passed through ClassIdentifier.factory into a
 * LinkedHashSet, which keeps insertion order and drops duplicates. Both getters return the same
 * set instance.
 */
package com.calvatro;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;

public final class NumericTypeSet {
    public static final NumericTypeSet instance = new NumericTypeSet();

    private static final Set<ClassIdentifier> types;

    private NumericTypeSet() {
    }

    public final Set<ClassIdentifier> getTypes() {
        return types;
    }

    public final Set<ClassIdentifier> getCachedTypes() {
        return types;
    }

    static {
        Iterable numberTypes = PrimitiveType.NUMBER_TYPES;
        Collection names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(numberTypes, 10));
        for (PrimitiveType type : (Iterable<PrimitiveType>) numberTypes) {
            names.add(BuiltInTypes.toClassId(type));
        }
        // Each plus call returns a new list with one id appended, so the order is the numeric
        // types first, then FIRST, SECOND and THIRD.
        Iterable allNames = (Iterable) CollectionsKt.plus((Collection) CollectionsKt.plus((Collection) CollectionsKt.plus(
                names, BuiltInTypes.ClassNames.FIRST.getId()),
                BuiltInTypes.ClassNames.SECOND.getId()),
                BuiltInTypes.ClassNames.THIRD.getId());
        LinkedHashSet<ClassIdentifier> set = new LinkedHashSet<>();
        ClassIdentifier.Factory factory = ClassIdentifier.factory;
        for (AnnotationName name : (Iterable<AnnotationName>) allNames) {
            set.add(factory.create(name));
        }
        types = set;
    }
}
