/*
 * Sends one batch through the base request: host is the full URL, data the JSON text.
 */
package com.oplus.nearx.track.internal.upload.request

import com.oplus.nearx.track.internal.upload.net.model.UploadResponse

/**
 * Uploads a batch of events (a JSON array) to a track host.
 */
class TrackUploadRequest(appId: Long) : UploadRequest(appId) {
    fun upload(host: String, data: String): UploadResponse = request(host, data)
}
