/*
 * Caches one ModuleData per class loader and holds it only weakly, so an entry lapses once nothing
 * else references its module. getForClass returns a live cached module. Otherwise it creates one
 * and publishes it with putIfAbsent, retrying while it finds cleared entries.
 */
@file:JvmName("ClassLoaderCache")

package com.calvatro

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

private val loaderCache: ConcurrentMap<ClassLoaderKey, WeakReference<ModuleData>> = ConcurrentHashMap()

fun getForClass(clazz: Class<*>): ModuleData {
    val classLoader = ClassLoaderUtils.getSafeClassLoader(clazz)
    val key = ClassLoaderKey(classLoader)

    val cached = loaderCache[key]
    if (cached != null) {
        val loaderRef = cached.get()
        if (loaderRef != null) {
            return loaderRef
        }
        // The two-argument remove drops only this cleared reference, never a fresh one that
        // another thread stored.
        loaderCache.remove(key, cached)
    }

    val loader = ModuleData.create(classLoader)
    try {
        // another thread may have stored a module for the same class loader meanwhile
        while (true) {
            val oldLoader = loaderCache.putIfAbsent(key, WeakReference(loader))
            if (oldLoader == null) {
                return loader
            }

            val oldLoaderRef = oldLoader.get()
            if (oldLoaderRef != null) {
                return oldLoaderRef
            }
            loaderCache.remove(key, oldLoader)
        }
    } finally {
        key.setStrongRef(null)
    }
}
