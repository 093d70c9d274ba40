/*
 * Adapts the cloud config library's HTTP client interface onto the tracking upload stack. Each
 * request is rebuilt as a GET TrackRequest and sent through UploadNetClient for this app ID. The
 * reply is then converted back into an HttpResponse.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.net.HttpRequest
import com.oplus.nearx.net.HttpResponse
import com.oplus.nearx.net.ICloudHttpClient
import com.oplus.nearx.track.internal.upload.net.UploadNetClient
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.utils.LogHelper

class CloudHttpClient(private val appId: Long) : ICloudHttpClient {
    override fun execute(request: HttpRequest): HttpResponse {
        val builder = TrackRequest.Builder()
            .method("GET")
        // Header values are turned into strings, while params are passed through unchanged.
        for ((key, value) in request.headers) {
            builder.addHeader(key, value.toString())
        }
        for ((key, value) in request.params) {
            builder.addParam(key, value)
        }
        builder.body(request.body)
        val uploadRequest = UploadNetClient.newCall(
            appId,
            builder.build(request.url)
        )
        val response = uploadRequest.execute()
        // Logs the whole response body at debug level before it is handed back.
        LogHelper.get().d("CloudHttpClient", "body=[${response.body()}]")
        return HttpResponse(
            response.code,
            response.message,
            response.headers,
            ResponseBodyBytes(response).invoke()
        )
    }
}
