/*
 * Wraps an upload response so its content length is read only when invoked.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.internal.upload.net.model.UploadResponse

class ResponseBodyLength(private val uploadResponse: UploadResponse) : () -> Long {
    override fun invoke(): Long {
        return uploadResponse.contentLength()
    }
}
