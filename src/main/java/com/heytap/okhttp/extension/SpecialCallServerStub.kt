/*
 * For requests TraceRules marks as special, rewrites headers from HeyCenter's header providers
 * before proceeding. After the response arrives, each header injector reads response headers by
 * name. The response then passes through ConfVersionHandler.processResponse with the
 * config-version value taken from the providers. Any Throwable is logged and rethrown.
 */
package com.heytap.okhttp.extension

import com.heytap.nearx.taphttp.core.HeyCenter
import com.calvatro.ConfVersionHandler
import com.calvatro.Logger3
import com.calvatro.TraceRules
import okhttp3.Interceptor
import okhttp3.Response

class SpecialCallServerStub(val heyCenter: HeyCenter?) : Interceptor {

  private val logger : Logger3? by lazy {
    heyCenter?.getLogger()
  }

  override fun intercept(chain: Interceptor.Chain): Response {
    var request = chain.request()
    // Stays empty when the request is not special or no provider supplies that header.
    var appConfVersion = ""
    if (TraceRules.isSpecialCall(request)) {
      heyCenter?.getHeaderProviders()?.let { ruleFetchers ->
        val builder = request.newBuilder()
        // Providers run in order, and header() replaces existing values, so a later provider wins
        // for the same key.
        ruleFetchers.forEach { fetcher ->
          fetcher.getHeaders(request.url.toString()).forEach {
            // An empty value means the header is removed.
            if (it.value.isEmpty()) {
              builder.removeHeader(it.key)
            } else {
              if (it.key == TAP_APP_CONFIG_VERSION) {
                // Kept for this call and handed to processResponse along with the response.
                appConfVersion = it.value
                // Reads the original request, so edits made on the builder by earlier providers
                // are not merged in.
                val values = request.headers.values(it.key).toMutableList()
                builder.header(
                    it.key,
                  ConfVersionHandler.mergeVersion(it.value, values)
                )
              } else {
                builder.header(it.key, it.value)
              }
            }
          }
        }
        request = builder.build()
      }
    }
    logger?.info(TAG, "request online : url:${request.url},\n ")
    logger?.info(TAG, "request online:host${request.url.host} \n headers ${request.headers}")

    try {
      return ConfVersionHandler
        .processResponse(
          chain.proceed(request)
              .let {
                // Injectors only read headers through the lookup function; the response passed on
                // is the same object.
                it.also { response ->
                  heyCenter?.getHeaderInjectors()?.forEach { ry ->
                    ry.applyHeaders(request.url.toString()) {
                      response.header(it)
                    }
                  }
                }
              }, appConfVersion
        )
        .apply {
          logger?.info(TAG, "response online : code:${code} ,url:${request.url}")
          logger?.info(TAG, "response online: host:${request.url.host},headers:${headers}")
        }
    } catch (e: Throwable) {
      logger?.error(TAG, "call server failed", e)
      // Rethrown unchanged so the caller still sees the original failure.
      throw e
    }
  }

  companion object {
    private const val TAG = "SpecialCallServerStub"
    private const val TAP_APP_CONFIG_VERSION = "TAP-APP-CONF-VER"
  }
}
