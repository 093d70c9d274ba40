package com.calvatro

/**
 * A handle that links a child to its [parent].
 */
public interface ChildJob : ContextElement {
    /**
     * Returns the parent.
     */
    public val parent: kotlinx.coroutines.q?

    /**
     * Reports a cancellation with the given [cause] and returns whether it was accepted.
     */
    public fun childCancelled(cause: Throwable): Boolean
}
