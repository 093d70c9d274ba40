/*
 * Wraps an appId and a request in an OkHttpNetworkControl without running it; the caller starts
 * the call through the returned NetworkControl.
 */
package com.oplus.nearx.track.internal.upload.net

import com.oplus.nearx.track.internal.upload.net.control.NetworkControl
import com.oplus.nearx.track.internal.upload.net.control.OkHttpNetworkControl
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest

/**
 * Makes the call of a request. Requests go through OkHttp, which takes both http and https hosts.
 */
object UploadNetClient {
    fun newCall(appId: Long, request: TrackRequest): NetworkControl = OkHttpNetworkControl(appId, request)
}
