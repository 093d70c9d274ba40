/*
 * Collection record with id, name, optional description and a2Label strings; only the description
 * is nullable.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

@Keep
data class Collection(
    val titleID: String,
    val titleName: String,
    val titleDesc: String?,
    val a2Label: List<String>,
)
