/*
 * Immutable record of one memory chunk's labels, keywords, title and summary; dataText defaults to
 * empty.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

data class MemoryAllInfo(
    val chunkID: String,
    val labelsL2: List<String>,
    val keywords: List<String>,
    val appName: String?,
    val title: String,
    val summary: String,
    val dataText: String = ""
)
