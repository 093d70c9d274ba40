/*
 * Declares a range of comparable values: start, inclusive end and emptiness.
 */
package com.calvatro;

public interface ComparableRange<T extends Comparable<? super T>> {
    T getEndInclusive();

    T getStart();

    boolean isEmpty();
}
