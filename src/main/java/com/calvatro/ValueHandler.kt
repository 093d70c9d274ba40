/*
 * Combines a function returning UnitSingleton with ErrorHandler into one handler type.
 */
package com.calvatro

interface ValueHandler<T : Any> : ValueFunction<T, UnitSingleton>, ErrorHandler
