/*
 * Delivers either a result through onResult or a failure through onError.
 */
package com.oplus.nearx.cloudconfig.api

/**
 * 结果回调
 */
interface ResultCallback<in Out> {
    fun onResult(result:Out)
    fun onError(t: Throwable)
}
