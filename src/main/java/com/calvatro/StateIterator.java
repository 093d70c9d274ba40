/*
 * Base for lazily computed iterators. Subclasses implement computeNext and call setNext to supply
 * a value or markDone to end. hasNext and next trigger computation on demand and cache one value.
 * After each next the state returns to not computed, and remove always throws.
 */
package com.calvatro;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class StateIterator<T> implements Iterator<T>, AttributeIterable {
    // 0 = not computed, 1 = value ready, 2 = done, 3 = computing or failed
    private int state;
    private T nextValue;

    private final boolean advance() {
        // State 3 is set first. If computeNext throws, or returns without calling setNext or
        // markDone, later hasNext calls throw IllegalArgumentException.
        state = 3;
        computeNext();
        return state == 1;
    }

    protected abstract void computeNext();

    protected final void markDone() {
        state = 2;
    }

    protected final void setNext(T t) {
        nextValue = t;
        state = 1;
    }

    @Override
    public boolean hasNext() {
        boolean z;
        switch (state) {
            case 0:
                return advance();
            case 1:
                z = true;
                break;
            case 2:
                z = false;
                break;
            default:
                throw new IllegalArgumentException("hasNext called when the iterator is in the FAILED state.");
        }
        return z;
    }

    @Override
    public T next() {
        if (state == 1) {
            state = 0;
            return nextValue;
        } else if (state == 2 || !advance()) {
            throw new NoSuchElementException();
        } else {
            state = 0;
            return nextValue;
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
