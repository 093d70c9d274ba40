/*
 * Declares post-change hooks with empty bodies. Because every body is empty, adding a member later
 * does not break existing implementers.
 */
package com.oplus.aimemory.db.repository

import com.oplus.aimemory.db.bean.MemoryWithDetails

/**
 * Told by MemoryRepository about every memory change. from/callFrom says who made the change
 * (0 the app itself, others sync or arrange); each member has an empty default so listeners
 * override only what they need.
 */
interface MemoryChangeListener {

    /** Who this listener is; MemoryRepository skips some notices for source 1. */
    fun getSource(): Int = 0

    fun onInsertedMemory(memoryWithDetails: MemoryWithDetails, from: Int = 0) {}

    fun onInsertedMemoryDetails(memoryWithDetails: MemoryWithDetails) {}

    /**
     * The id is always given, but the details only optionally.
     */
    fun onUpdatedMemory(memoryId: String, memoryWithDetails: MemoryWithDetails? = null, from: Int = 0) {}

    /**
     * Details may be null, so implementations must handle a delete reported without them.
     */
    fun onDeletedMemory(memoryWithDetails: MemoryWithDetails?, realDelete: Boolean, from: Int = 0) {}

    /**
     * Unlike onDeletedMemory, from has no default here.
     */
    fun onDeletedMemoryById(memoryId: String, from: Int) {}

    fun onDeletedMemoryDetails(memoryWithDetails: MemoryWithDetails) {}

    fun onRecoverMemory(memoryId: String, from: Int) {}
}
