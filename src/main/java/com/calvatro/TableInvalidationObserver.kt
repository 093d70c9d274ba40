/*
 * Wraps a Room invalidation observer that forwards each invalidation of the watched tables to a
 * callback; the atomic flag limits register to a single tracker call per instance.
 */
package com.calvatro

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 表失效时回调 onInvalidated；register 只会注册一次
 */
class TableInvalidationObserver(
    tables: Array<String>,
    private val onInvalidated: () -> Unit
) : InvalidationTracker.Observer(tables) {

    private val invalidated = AtomicBoolean(false)

    override fun onInvalidated(tables: Set<String>) {
        onInvalidated.invoke()
    }

    fun register(db: RoomDatabase) {
        if (invalidated.compareAndSet(false, true)) {
            db.invalidationTracker.d(this)
        }
    }
}
