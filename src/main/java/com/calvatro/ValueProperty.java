/*
 * Property reference that is also a one-argument function: get reads a V from a receiver T, and
 * its getter is likewise a function.
 */
package com.calvatro;

public interface ValueProperty<T, V> extends KPropertyRef<V>, UnaryFunction<T, V> {
    V get(T obj);

    Getter<T, V> getGetter();

    interface Getter<T, V> extends KPropertyRef.BaseGetter<V>, UnaryFunction<T, V> {
    }
}
