/*
 * Forwards each request unchanged, logs its URL and the response code at debug level, and returns
 * the same response. An exception from proceed passes through with nothing logged.
 */
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig

import com.oplus.nearx.track.internal.utils.LogHelper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor of the upload client: sends the request on and logs the answer's status.
 */
class CloudConfigInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        LogHelper.getLogger().debug("CloudConfigInterceptor", "url=[${request.url}] code=[${response.code}]")
        return response
    }
}
