/*
 * Immutable detail of one chunk: title, keywords, summary, required dataText and nullable appName.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

data class MemoryDetailInfo(
    val chunkID: String,
    val title: String,
    val keywords: List<String>,
    val summary: String,
    val dataText: String,
    val appName: String?
)
