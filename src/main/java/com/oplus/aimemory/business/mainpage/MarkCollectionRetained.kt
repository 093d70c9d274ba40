/*
 * Sets a collection's stored type to 6; a null item throws.
 */
package com.oplus.aimemory.business.mainpage

import com.oplus.aimemory.db.repository.impl.CollectionRepository

suspend fun markCollectionRetained(item: MemoryCollectionUIModel?) {
    CollectionRepository.updateCollectionType(item!!.collectionId, 6)
}
