/*
 * A set whose size() is fixed to return count(), so subclasses report their size only through
 * count().
 */
package com.calvatro;

import java.util.AbstractSet;
import java.util.Set;

public abstract class CountingSet<E> extends AbstractSet<E> implements Set<E>, DataMarker {
    protected CountingSet() {}

    public abstract int count();

    @Override
    public final int size() {
        return count();
    }
}
