/*
 * A ScopeHolder whose Scope is built on demand by getScope through a lazy value from a
 * StorageManager.
 */
package com.calvatro

import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

internal class LazyScope @JvmOverloads constructor(
    storageManager: StorageManager = LockBasedStorageManager.e,
    getScope: () -> Scope
): ScopeHolder() {
    /**
     * The supplier is wrapped once at construction, and computeScope only reads the lazy value.
     */
    private val lazyScope: LazyValue<Scope> = storageManager.createLazyValue(ScopeSupplier(getScope))
    override fun computeScope(): Scope {
        return lazyScope()
    }

    companion object {
        /**
         * When the factory returns a ScopeHolder, its resolvedScope is returned instead of the
         * holder itself.
         */
        internal fun unwrapScope(scopeCreate: () -> Scope): Scope {
            val ret = scopeCreate()
            return if (ret is ScopeHolder) {
                ret.resolvedScope()
            } else {
                ret
            }
        }
    }
}
