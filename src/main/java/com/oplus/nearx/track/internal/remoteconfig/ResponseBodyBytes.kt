/*
 * Wraps an upload response so its body bytes are read only when invoked.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.internal.upload.net.model.UploadResponse

class ResponseBodyBytes(private val uploadResponse: UploadResponse) : () -> ByteArray {
    override fun invoke(): ByteArray {
        return uploadResponse.body()
    }
}
