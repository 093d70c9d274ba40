/*
 * Exposes the view model store of a lazily produced owner. The first invoke forces the lazy value,
 * and later calls reuse it.
 */
package com.oplus.aimemory.business.detail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class DelegateStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
