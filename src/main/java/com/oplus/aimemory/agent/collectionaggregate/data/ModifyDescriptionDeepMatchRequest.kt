/*
 * Bundles the request ID, the title, old and new descriptions, history chunk strings and
 * MemoryAllInfo chunks.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

data class ModifyDescriptionDeepMatchRequest(
    val requestID: String,
    val title: String,
    val oldTitleDesc: String,
    val titleDesc: String,
    val historyChunks: List<String>,
    val chunks: List<MemoryAllInfo>,
)
