/*
 * chunkID is the only non-null field; every other property here may be null.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

data class MemoryInfo(
    val appName: String?,
    val chunkID: String,
    val keywords: List<String>?,
    val labelsL2: List<String>?,
    val summary: String?,
    val title: String?
)
