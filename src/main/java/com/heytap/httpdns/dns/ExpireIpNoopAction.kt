/*
 * Default deferred action from lookupCachedIps when no database write is needed.
 */
package com.heytap.httpdns.dns

internal object ExpireIpNoopAction : () -> Unit {
    override fun invoke() {
    }
}
