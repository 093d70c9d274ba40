/*
 * Picks the executor size: one worker, or one per available processor.
 */
package com.oplus.aimemory.task

enum class RunMode {
    SINGLE_THREAD, MULTI_THREAD
}
