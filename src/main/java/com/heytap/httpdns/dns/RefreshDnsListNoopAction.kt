/*
 * Default no-op actionBefore for refreshAddress when the caller supplies none.
 */
package com.heytap.httpdns.dns

internal object RefreshDnsListNoopAction : () -> Unit {
    override fun invoke() {
    }
}
