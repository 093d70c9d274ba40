/*
 * Marks a collection as special by its type or by a low numeric id.
 */
package com.oplus.aimemory.db.table

import com.oplus.aimemory.ext.toIntOrDefault

const val RESERVE_COLLECTION_TYPE = 100

fun MemoryCollection.isSpecial(): Boolean {
    // If toIntOrDefault returns the Int.MAX_VALUE fallback, only type 8 or 9 counts.
    return (collectionType == 8 || collectionType == 9) || (collectionId.toIntOrDefault(Int.MAX_VALUE) <= RESERVE_COLLECTION_TYPE)
}
