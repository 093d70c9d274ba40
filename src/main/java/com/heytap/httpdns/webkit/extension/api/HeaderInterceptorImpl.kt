/*
 * Implements HeaderInterceptor over a HeyCenter, whose logger from heyCenter.i() is fetched only
 * on first use; no other members are defined.
 */
package com.heytap.httpdns.webkit.extension.api

import com.heytap.nearx.taphttp.core.HeyCenter
import com.calvatro.HeaderInterceptor
import com.calvatro.Logger3

class HeaderInterceptorImpl(
                            private val heyCenter: HeyCenter) : HeaderInterceptor {
    companion object

    private val logger: Logger3 by lazy { heyCenter.i() }
}
