/*
 * Single-method interface for producing a value that may throw IOException, declared so Java
 * callers see the checked exception.
 */
package com.calvatro

import java.io.IOException

fun interface ThrowingSupplier<In : Any?, Out : Any?> {
    @Throws(IOException::class)
    fun call(): Out
}
