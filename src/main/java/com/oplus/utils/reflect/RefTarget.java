/*
 * Contract RefBase implements: type lookup, emptiness test and fallback setter.
 */
package com.oplus.utils.reflect;

interface RefTarget {

    Class<?> getType();

    boolean isEmpty();

    void setFallback(Object fallback);
}
