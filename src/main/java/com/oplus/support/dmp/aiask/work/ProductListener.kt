/*
 * Callback that receives the non-null result a finished job produces.
 */
package com.oplus.support.dmp.aiask.work

interface ProductListener<R> {
    fun onProduct(product: R)
}
