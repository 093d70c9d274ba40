/*
 * Splits a URL into its parts through Uri, and excludes hosts that look like IP literals.
 */
package com.calvatro

import android.net.Uri
import java.util.regex.Pattern

class UrlParser : HostFilter {
    private val ipPattern: Pattern = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)")

    override fun resolveUrl(url: String): UrlInfo? {
        try {
            val uri = Uri.parse(url)
            // Any exception thrown while parsing falls through to return null.
            return UrlInfo(uri.scheme, uri.userInfo, uri.authority, uri.host, uri.port, uri.pathSegments, uri.query, uri.fragment, uri.toString())
        } catch (e: Exception) {
        }
        return null
    }

    override fun isHostExcluded(host: String): Boolean {
        return ipPattern.matcher(host).matches()
    }

}
