/*
 * Helpers that store an UnexpectedCallback on a HeyCenter through o and log through it via g. A
 * null center or a missing callback makes reportUnexpected do nothing.
 */
package com.calvatro

import com.heytap.nearx.taphttp.core.HeyCenter

internal inline fun HeyCenter?.reportUnexpected(msg: String, throwable: Throwable) {
    this?.g(UnexpectedCallback::class.java)?.apply {
        log(msg, throwable)
    }
}

internal fun HeyCenter.setUnexpectedCallback(callback: UnexpectedCallback) {
    o(UnexpectedCallback::class.java, callback)
}
