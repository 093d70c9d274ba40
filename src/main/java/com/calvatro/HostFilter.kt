/*
 * Contract for turning a URL into a ResolvedUrl and for checking whether a host is excluded.
 */
package com.calvatro

interface HostFilter {
    fun resolveUrl(url: String): ResolvedUrl

    fun isHostExcluded(host: String): Boolean
}
