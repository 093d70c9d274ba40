/*
 * Marks a class with a config code and type, defaulting to empty and 0.
 */
package com.calvatro

@Target(AnnotationTarget.CLASS)
annotation class ModuleConfig(val configCode: String = "", val type: Int = 0)
