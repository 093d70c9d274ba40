/*
 * Runtime-visible field annotation carrying an integer index, zero when omitted.
 */
package com.oplus.nearx.cloudconfig.anotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class FieldIndex(val index:Int = 0)
