/*
 * Gives one entry point that turns Java classes and function, property and lambda references into
 * Kotlin reflection objects or strings. A single ReflectionFactory is chosen when the object
 * initialises, and every public method forwards to it, so results depend entirely on which factory
 * was loaded.
 */
package com.calvatro

import kotlin.reflect.KClass
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1

object Reflection {

    /**
     * Tries FullReflectionFactory first; if that class is missing, is not a ReflectionFactory,
     * cannot be instantiated or is not accessible, the plain ReflectionFactory is used. Any other
     * throwable escapes and fails the object's initialisation.
     */
    private val factory: ReflectionFactory = run {
        // Prefer the full implementation
        try {
            FullReflectionFactory::class.java.run {
                newInstance() as ReflectionFactory
            }
        } catch (e: ClassNotFoundException) {
            // Fall back to the default factory
            ReflectionFactory()
        } catch (e: ClassCastException) {
            ReflectionFactory()
        } catch (e: InstantiationException) {
            ReflectionFactory()
        } catch (e: IllegalAccessException) {
            ReflectionFactory()
        }
    }

    @JvmStatic
    fun getOrCreateKotlinPackage(javaClass: Class<*>): KDeclarationContainer {
        // Forwards an empty name, so it matches getOrCreateKotlinPackageWithName called with "".
        return factory.getOrCreateKotlinPackage(javaClass, "")
    }

    @JvmStatic
    fun getOrCreateKotlinPackageWithName(javaClass: Class<*>, name: String): KDeclarationContainer {
        return factory.getOrCreateKotlinPackage(javaClass, name)
    }

    @JvmStatic
    fun function(reference: FunctionReference): KFunction<*> = factory.function(reference)

    @JvmStatic
    fun property0(reference: PropertyReference0): KProperty0<*> = factory.property0(reference)

    @JvmStatic
    fun property1(reference: PropertyReference1): KProperty1<*, *> = factory.property1(reference)

    @JvmStatic
    fun mutableProperty0(reference: MutablePropertyReference0): KMutableProperty0<*> =
            factory.mutableProperty0(reference)

    @JvmStatic
    fun mutableProperty1(reference: MutablePropertyReference1): KMutableProperty1<*, *> =
            factory.mutableProperty1(reference)

    @JvmStatic
    fun getOrCreateKotlinClass(javaClass: Class<*>): KClass<*> {
        return factory.getOrCreateKotlinClass(javaClass)
    }

    @JvmStatic
    fun renderLambdaToString(lambda: Lambda<*>): String {
        return factory.renderLambdaToString(lambda)
    }

    /**
     * Takes an ArityFunction rather than a Lambda; both renderings come from the chosen factory.
     */
    @JvmStatic
    fun renderFunctionToString(function: ArityFunction): String {
        return factory.renderFunctionToString(function)
    }

    private val emptyKClassArray: Array<KClass<*>> = arrayOf()
}
