package com.calvatro

/**
 * Scheme and host a [HostFilter] resolves a domain to.
 */
data class ResolvedUrl(val scheme: String, val host: String)
