/*
 * One shared, insertion-ordered set of span objects, each held once.
 */
package com.oplus.aimemory.markdown.core.spans

/**
 * Process-wide set of the markdown spans laid out in the current measure pass. AnimateTextView
 * clears it at the start of every onMeasure.
 */
object SpanRegistry {
    /**
     * Each single call locks the set, but a loop over it still needs synchronized(spans) around
     * it.
     */
    @JvmStatic
    val spans: MutableCollection<Any> = java.util.Collections.synchronizedSet(LinkedHashSet())
}
