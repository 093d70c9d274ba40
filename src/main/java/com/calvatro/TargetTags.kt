/*
 * Annotation holding string tags, stored in binaries but not visible to reflection.
 */
package com.calvatro

@Retention(AnnotationRetention.BINARY)
@Target()
annotation class TargetTags(vararg val value: String)
