/*
 * Runtime-visible marker annotation for method parameters, carrying no values.
 */
package com.oplus.nearx.cloudconfig.anotation

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ParamMarker()
