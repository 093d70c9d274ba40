/*
 * Pairs a ClassId with an array nesting count and gives the pair value semantics: equals and
 * hashCode use both fields, and toString renders the id inside one wrapper per level. getDepth and
 * getClassIdValue return the same fields as getNestedness and getClassId.
 */
package com.calvatro;

public final class ArrayClassId {

    private final ClassId classId;
    /**
     * Count of array levels, not range-checked. Zero, and any negative value, makes both loops in
     * toString run no times, so the bare class id is printed.
     */
    private final int nestedness;

    public ArrayClassId(ClassId classId, int nestedness) {
        Intrinsics.checkNotNullParameter(classId, "classId");
        this.classId = classId;
        this.nestedness = nestedness;
    }

    public final ClassId getClassId() {
        return this.classId;
    }

    public final int getNestedness() {
        return this.nestedness;
    }

    public final int getDepth() {
        return this.nestedness;
    }

    public final ClassId getClassIdValue() {
        return this.classId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ArrayClassId)) {
            return false;
        }
        ArrayClassId that = (ArrayClassId) other;
        if (!Intrinsics.areEqual(this.classId, that.classId)) {
            return false;
        }
        return this.nestedness == that.nestedness;
    }

    @Override
    public int hashCode() {
        // Mixes the classId hash (times 31) with the nesting count, so two objects that are equal
        // by the check above always hash the same.
        return (this.classId.hashCode() * 31) + Integer.hashCode(this.nestedness);
    }

    @Override
    public String toString() {
        // wraps the class id in one kotlin/Array<...> per nesting level
        StringBuilder builder = new StringBuilder();
        int openCount = this.nestedness;
        // For example, nestedness 2 and id "a/B" give "kotlin/Array<kotlin/Array<a/B>>": the
        // opening and closing loops run the same number of times, which keeps the brackets
        // balanced.
        for (int i = 0; i < openCount; i++) {
            builder.append("kotlin/Array<");
        }
        builder.append(this.classId);
        int closeCount = this.nestedness;
        for (int i = 0; i < closeCount; i++) {
            builder.append(">");
        }
        String string = builder.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }
}
