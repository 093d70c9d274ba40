/*
 * A suspending sink, usable as a lambda, that receives each value.
 */
package com.calvatro

fun interface FlowCollector<in T> {

	suspend fun emit(value: T)
}
