/*
 * Gives each upload client one shared way to turn a TrackRequest's base url and query map into a
 * java.net.URL, logging the result before it is used.
 */
package com.oplus.nearx.track.internal.upload.net.control

import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.utils.LogHelper
import java.net.URL

/**
 * @Description 网络请求体
 */
abstract class BaseNetworkControl(private val appId: Long, protected val trackRequest: TrackRequest) :
    NetworkControl {

    protected fun buildUrl():URL {
        var realUrl = trackRequest.url
        var hasQuery = "?"
        // An existing ? in the base url makes the first pair start with &, so base a?x=1 with
        // query {y:2} becomes a?x=1&y=2, and base a with {y:2, z:3} becomes a?y=2&z=3.
        if (realUrl.contains(hasQuery)) {
            hasQuery = "&"
        }
        val query = trackRequest.query
        query.forEach{
            realUrl += hasQuery + it.key + "=" + it.value
            hasQuery = "&"
        }
        val url = URL(realUrl)
        LogHelper.getLogger().debug(
            "TrackUpload",
            "sendRequest url=[$url]"
        )
        return url
    }

}
