/*
 * Self-bounded type declaring add, subtract and getSpan over values of its own type.
 */
package com.calvatro;

public abstract class Operand<T extends Operand<? extends T>> {
    public abstract T add(T t);

    public abstract ValueRange<? extends T> getSpan();

    public abstract T subtract(T t);
}
