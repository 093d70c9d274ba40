/*
 * Label attached to a memory, pairing an id with a display name.
 */
package com.oplus.aimemory.business.detail.model

data class MemoryLabel(
    val id: String,
    val name: String
)
