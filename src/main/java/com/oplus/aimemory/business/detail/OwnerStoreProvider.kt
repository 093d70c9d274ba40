/*
 * Forwards to another owner producer, calling it again on every invoke rather than caching the
 * owner it returns.
 */
package com.oplus.aimemory.business.detail

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class OwnerStoreProvider(
    private val ownerProducer: Function0<@JvmSuppressWildcards ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
