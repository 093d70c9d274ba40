/*
 * Contract for keyed, ordered factories that build a CoroutineDispatcher2 or return null, given
 * all factories.
 */
package com.calvatro

import java.lang.reflect.InvocationTargetException

interface ComponentFactory {
    fun getKey(): String

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun create(allFactories: List<ComponentFactory>): CoroutineDispatcher2?

    fun getOrder(): Int
}
