package com.oplus.aimemory.db.table

import com.calvatro.NameAlias

/**
 * Equality includes delete, so the same pair with different flags compares unequal.
 */
data class MemoryLabelCrossRef(
    @NameAlias("memoryId")
    val memoryId: String,
    @NameAlias("labelId")
    val labelId: String,
    @NameAlias("delete")
    val delete: Boolean = false
)
