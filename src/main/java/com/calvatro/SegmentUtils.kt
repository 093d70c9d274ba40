/*
 * Walks singly linked concurrent node and segment lists, treating the shared CLOSED token as the
 * end marker of a closed list.
 */
package com.calvatro

private val CLOSED = SentinelToken("CLOSED")

fun getClosed(): SentinelToken = CLOSED

fun <N : ConcurrentNode<N>> findLast(start: N): N {
    var current = start
    while (true) {
        val next = ConcurrentNode.nextOrClosed(current)
        if (next == CLOSED) return current
        val n = next as? N
        if (n != null) {
            current = n
        } else {
            // At a tail with no successor, the list is closed here; if marking fails, the loop
            // rereads the same node.
            if (current.markAsClosed()) return current
        }
    }
}

fun <S : Segment<S>> findSegment(start: S, id: Long, createNewSegment: (Long, S) -> S): Any {
    var current = start
    while (true) {
        // The first segment that is not removed and has an id at or above the target is returned,
        // even when its id is larger.
        if (current.id >= id && !current.isRemoved()) return SegmentRef.of(current)
        val next = ConcurrentNode.nextOrClosed(current)
        if (next == getClosed()) return SegmentRef.of(CLOSED)
        val n = next as? S
        if (n != null) {
            current = n
        } else {
            // Appending uses id current.id + 1. For example, from a tail at 3 while seeking 5,
            // segments 4 and 5 are added and 5 is returned. A lost trySetNext race just rereads
            // next.
            val newSegment = createNewSegment(current.id + 1, current)
            if (current.trySetNext(newSegment)) {
                // If current was marked removed in the meantime, its removal is carried out after
                // the link is made.
                if (current.isRemoved()) {
                    current.remove()
                }
                current = newSegment
            }
        }
    }
}
