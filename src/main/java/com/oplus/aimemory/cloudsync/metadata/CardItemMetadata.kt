package com.oplus.aimemory.cloudsync.metadata

import com.calvatro.KeepClass
import com.calvatro.NameAlias

/**
 * Label and content are both required; neither has a default.
 */
@KeepClass
data class CardItemMetadata(
    @NameAlias("label")
    val label: String,
    @NameAlias("content")
    val content: String
)
