/*
 * Plain Int state codes stored on a collection: -1 canceled, 0 initial, 2 first pass finished, and
 * 10 and 11 the two matching passes.
 */
package com.oplus.aimemory.scan.collection

/**
 * States of a collection while its memories are matched (MemoryCollection.state). The list shows -1 as failed
 * and 2 as done; CollectionStateReanalyseTask restarts the unfinished ones (0, 1, 10, 11).
 */
object CollectionStates {
    const val CANCELED = -1
    const val INIT = 0
    const val FIRST_FINISHED = 2
    const val FIRST_MATCHING = 10
    const val SECOND_MATCHING = 11
}
