/*
 * Builds a UTF-8 JSON POST for a full URL and returns the network client's response.
 */
package com.oplus.nearx.track.internal.upload.request

import com.oplus.nearx.track.internal.upload.net.UploadNetClient
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.upload.net.model.UploadResponse

/**
 * Posts one JSON document of this app to an upload host (a full URL) and gives the host's answer.
 */
open class UploadRequest(private val appId: Long) {
    fun request(host: String, body: String): UploadResponse {
        val request = TrackRequest.Builder()
            .method("POST")
            .addHeader("Content-Type", "application/json;charset=UTF-8")
            .body(body.toByteArray(Charsets.UTF_8))
            .build(host)
        // Runs the call and returns its response directly, so the calling thread waits here until
        // execute returns.
        return UploadNetClient.newCall(appId, request).execute()
    }
}
