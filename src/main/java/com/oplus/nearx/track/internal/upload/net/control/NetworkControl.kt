/*
 * Contract for upload clients: execute sends one request and returns an UploadResponse.
 */
package com.oplus.nearx.track.internal.upload.net.control

import com.oplus.nearx.track.internal.upload.net.model.UploadResponse

/**
 * @Description 网络请求体
 */
interface NetworkControl {

    fun execute(): UploadResponse

}
