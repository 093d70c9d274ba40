/*
 * Holds an immutable pair of an int index and a value, with equality and hashing over both fields
 * and component accessors that mirror the getters.
 */
package com.calvatro;

public final class IndexedValue<T> {
    private final int index;
    private final T value;

    public IndexedValue(int i, T t) {
        this.index = i;
        this.value = t;
    }

    public final int getIndex() {
        return this.index;
    }

    public final T getValue() {
        return this.value;
    }

    public final int component1() {
        return this.index;
    }

    public final T component2() {
        return this.value;
    }

    public String toString() {
        return "IndexedValue(index=" + this.index + ", value=" + this.value + ")";
    }

    /**
     * Combines as index * 31 plus the value's hash, 0 for null: index 2 with value "a" gives 62 +
     * 97 = 159.
     */
    public int hashCode() {
        int hashCode = Integer.hashCode(this.index) * 31;
        T t = this.value;
        return hashCode + (t == null ? 0 : t.hashCode());
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IndexedValue)) {
            return false;
        }
        IndexedValue indexedValue = (IndexedValue) obj;
        // The index is compared first, so differing indexes return false before the values are
        // compared.
        if (this.index != indexedValue.index) {
            return false;
        }
        if (!Checks.areEqual(this.value, indexedValue.value)) {
            return false;
        }
        return true;
    }
}
