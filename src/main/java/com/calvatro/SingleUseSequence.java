/*
 * Wraps a sequence so that it can be iterated only once.
 */
package com.calvatro;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleUseSequence<T> implements IterableSequence<T> {
    private final AtomicReference<IterableSequence<T>> sequence;

    public SingleUseSequence(IterableSequence<? extends T> sequence) {
        Checks.checkNotNullParameter(sequence, "sequence");
        this.sequence = new AtomicReference(sequence);
    }

    @Override
    public Iterator<T> iterator() {
        // getAndSet(null) is atomic, so among concurrent or repeated iterator() calls only the
        // first gets the wrapped iterator; every later call throws IllegalStateException.
        IterableSequence<T> sequence = (IterableSequence)this.sequence.getAndSet(null);
        if (sequence != null) {
            return sequence.iterator();
        }
        throw new IllegalStateException("This sequence can be consumed only once.");
    }
}
