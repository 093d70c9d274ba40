package com.oplus.aimemory.ability.ai.search

import com.calvatro.KeepModel
import com.calvatro.NameAlias

/**
 * Pairs a field name with its vector score; the aliases give them the names "first" and "second".
 */
@KeepModel
data class Field(
    @NameAlias("first")
    val field: String,

    @NameAlias("second")
    val vectorScore: Double
) {
}
