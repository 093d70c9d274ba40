package com.oplus.aimemory.db.table

import com.calvatro.NameAlias

/**
 * Scores one pair of memory ids; this class neither orders nor deduplicates the pair.
 */
data class  MemoryAssociationRerank (
    @NameAlias("id") val id: Long = 0,
    @NameAlias("memoryId1") val memoryId1: String,
    @NameAlias("memoryId2") val memoryId2: String,
    @NameAlias("score") var score: Float = 0f
)
