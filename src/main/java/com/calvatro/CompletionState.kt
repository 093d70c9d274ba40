package com.calvatro

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

@Suppress("PropertyName")
public open class CompletionState(
    /**
     * The wrapped throwable.
     */
    @JvmField
    public val cause: Throwable,
    handled: Boolean = false
) {

    /**
     * Stored as an int, 0 or 1, because AtomicIntegerFieldUpdater needs a volatile int field.
     */
    @Volatile
    private var `_handled$volatile` = if (handled) 1 else 0

    @Suppress("NOTHING_TO_INLINE", "SpellCheckingInspection")
    private inline val handledUpdater
        get() = CompletionState.handledUpdater

    /**
     * Returns `true` if this [cause] was already marked as handled.
     */
    val isHandled: Boolean get() = handledUpdater.get(this) != 0

    /**
     * Atomically marks this state as handled.
     * @return `true` if it was previously marked as not handled.
     */
    public fun markHandled(): Boolean =
        handledUpdater.compareAndSet(this, 0, 1)

    override fun toString(): String = "${ClassNames.simpleName(this)}[$cause]"

    companion object {
        /**
         * The field name string must match the property exactly. Renaming either side makes class
         * initialization fail.
         */
        @Suppress("SpellCheckingInspection")
        private val handledUpdater =
            AtomicIntegerFieldUpdater.newUpdater(CompletionState::class.java, "_handled\$volatile")
    }
}
