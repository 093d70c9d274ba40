/*
 * Exposes an HttpRequest's url, headers, query parameters and extras, keeping the request private.
 */
package com.calvatro

class RequestWrapper(private val request: HttpRequest) {
    fun getExtras() = request.extras
    fun getHeaders() = request.headers
    fun getQueryParams() = request.queryParams
    fun getUrl() = request.url
}
