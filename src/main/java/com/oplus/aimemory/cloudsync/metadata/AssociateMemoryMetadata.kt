package com.oplus.aimemory.cloudsync.metadata

import com.calvatro.KeepModel
import com.calvatro.NameAlias

/**
 * associateMemoryId is required, and score is 0f unless it is given.
 */
@KeepModel
data class AssociateMemoryMetadata(
    @NameAlias("associateMemoryId")
    val associateMemoryId: String,
    @NameAlias("score")
    val score: Float = 0f
)
