package com.oplus.nearx.database.param

/**
 * The parts of a SELECT on one entity table; all optional, the default selects every row.
 */
class DbSelection(
    val isDistinct: Boolean = false,
    val columns: Array<String>? = null,
    val selection: String? = null,
    val selectionArgs: Array<String>? = null,
    val groupBy: String? = null,
    val having: String? = null,
    val orderBy: String? = null,
    val limit: String? = null
)
