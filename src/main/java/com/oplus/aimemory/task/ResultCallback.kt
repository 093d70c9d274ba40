/*
 * Delivers a typed success result; onError is optional and does nothing by default.
 */
package com.oplus.aimemory.task

interface ResultCallback<T> : DataCallback {
    fun onError(code: Int, msg: String? = null, extra: Any? = null) {}

    fun onSuccess(data: T? = null)
}
