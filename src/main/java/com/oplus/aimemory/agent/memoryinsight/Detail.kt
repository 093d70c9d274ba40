/*
 * One titled entry in a Chunk's details; url defaults to null.
 */
package com.oplus.aimemory.agent.memoryinsight

import androidx.annotation.Keep

@Keep
data class Detail(
    val title: String,
    val summary: String,
    val body: String,
    val url: String? = null
)
