/*
 * Thread-safe map from a service type to its implementation; registering a type again replaces the
 * earlier implementation.
 */
package com.oplus.nearx.cloudconfig

import java.util.concurrent.ConcurrentHashMap

/** The services a controller was given, one implementation per type. */
class ServiceRegistry {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> register(clazz: Class<T>, impl: T) {
        services[clazz] = impl
    }

    /**
     * Lookup uses the exact class given, and a class that was never registered gives null.
     */
    fun <T : Any> get(clazz: Class<T>): T? = clazz.cast(services[clazz])
}
