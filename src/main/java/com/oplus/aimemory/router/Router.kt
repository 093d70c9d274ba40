/*
 * Creates and caches one implementation per api interface. getService reads the AutoService
 * annotation on the requested class, loads the named class by reflection, checks that it
 * implements Router, and builds it with its no-argument constructor. Instances are kept in a
 * process-wide concurrent map keyed by the api class, so later calls return the same object.
 */
package com.oplus.aimemory.router

import com.oplus.aimemory.router.annotation.AutoService
import java.util.concurrent.ConcurrentHashMap

/**
 * 标记性接口，无其他作用
 */
interface Router {

    companion object {

        private val services = ConcurrentHashMap<Class<*>, Any>()

        /**
         * getInstance below resolves exactly like this; both forward to the Class-based
         * getService.
         */
        inline fun <reified T> getService(): T = getService(T::class.java)

        inline fun <reified T> getInstance(): T = getService(T::class.java)

        /**
         * The implementation is named by the AutoService annotation on the api interface; it must
         * declare Router and have a public no-argument constructor. One instance per api.
         */
        @JvmStatic
        fun <T> getService(apiClass: Class<T>): T {
            // Kotlin's getOrPut on a ConcurrentMap stores only one value per key, but under
            // contention create may run more than once, and the extra instances are discarded.
            @Suppress("UNCHECKED_CAST")
            return services.getOrPut(apiClass) { create(apiClass) as Any } as T
        }

        private fun <T> create(apiClass: Class<T>): T {
            // A missing annotation throws IllegalArgumentException directly, because this check
            // runs outside the try block.
            val autoService = apiClass.getAnnotation(AutoService::class.java)
                ?: throw IllegalArgumentException("Class ${apiClass.simpleName} does not have AutoService")
            val implName = autoService.value
            return try {
                val implClass = Class.forName(implName)
                if (!Router::class.java.isAssignableFrom(implClass)) {
                    throw IllegalArgumentException("Class $implName must implementation Router")
                }
                // Class.cast throws if the implementation does not implement apiClass; that error
                // is wrapped by the catch below.
                apiClass.cast(implClass.getDeclaredConstructor().newInstance())
            } catch (e: Exception) {
                // Every failure inside the try is rethrown as RouterNotFoundException with the
                // original as its cause, including the Router check above, a missing class and a
                // missing constructor.
                throw RouterNotFoundException("Failed to instantiate class $implName", e)
            }
        }
    }
}
