/*
 * Open base type that keeps a private map from string keys to integer counts, created empty for
 * each instance.
 */
package com.calvatro

open class IntegerMapHolder {
    private val counts: MutableMap<String, Int> = HashMap()
}
