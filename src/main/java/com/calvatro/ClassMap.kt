package com.calvatro

/**
 * Keys are Class objects; subclasses decide how values are stored and found.
 */
abstract class ClassMap<V> {
    /**
     * Returns the value stored for [key].
     */
    public abstract operator fun get(key: Class<*>): V?
}
