/*
 * Holds one memory's scored associations alongside a separate list of strings.
 */
package com.oplus.aimemory.agent.memoryassociate

data class MemoryAssociateResult(
    val memoryId: String,
    val associationList: List<MemoryAssociation>,
    val associationCollection: List<String>
)
