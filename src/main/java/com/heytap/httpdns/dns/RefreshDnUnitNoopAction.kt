/*
 * Default no-op actionBefore for refreshByHost when the caller supplies none.
 */
package com.heytap.httpdns.dns

internal object RefreshDnUnitNoopAction : () -> Unit {
    override fun invoke() {
    }
}
